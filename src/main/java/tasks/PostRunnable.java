package tasks;

import android.widget.TextView;

import com.jaltetec.didgah.correspondence.message.operation.MessageOperationFragment;

/**
 * Posted after tokens are added to a receiver field of the message form: records the field's text
 * (which 0 to, 1 cc, 2 bcc), so leaving the form can tell whether the receivers changed. kind 3 is
 * the message form.
 */
public final class PostRunnable implements Runnable {
    public final int which;
    public final int kind;
    public final MessageOperationFragment fragment;
    public final TextView view;

    public PostRunnable(int which, int kind, MessageOperationFragment fragment, TextView view) {
        this.which = which;
        this.kind = kind;
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void run() {
        String text = view.getText().toString();
        switch (which) {
            case 0:
                fragment.toText = text;
                break;
            case 1:
                fragment.ccText = text;
                break;
            default:
                fragment.bccText = text;
                break;
        }
    }
}
