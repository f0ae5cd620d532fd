/*
 * Reacts to a dialog closing in one of three ways picked by kind: 0 marks the FileAdapter target
 * as cancelled, 1 finishes the BaseActivity target, and any other value restarts the
 * correspondence screen from the CartableFragment target. FileAdapter registers kind 0 on its
 * progress dialog.
 */
package app.filelist;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    /**
     * Picks the branch in onDismiss and fixes what type target must be; a mismatched target fails
     * with a ClassCastException when the dialog closes.
     */
    public final int kind;
    public final Object target;
    
    public DismissHandler(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        switch (this.kind) {
            // Setting cancelled makes FileCallback.isCancelled true and stops onFileReady from
            // opening the file.
            case 0: {
                ((FileAdapter)this.target).cancelled = true;
                return;
            }
            case 1: {
                final BaseActivity baseActivity = (BaseActivity)this.target;
                baseActivity.finish();
                return;
            }
            default: {
                final CartableFragment fragment = (CartableFragment)this.target;
                // Nothing is restarted when getActivity() returns null.
                if (fragment.getActivity() != null) {
                    // makeRestartActivityTask builds a launch intent for CorrespondenceActivity
                    // that clears the existing task; the flags added next are combined with it,
                    // and the close extra is passed to the new instance.
                    final Intent makeRestartActivityTask = Intent.makeRestartActivityTask(new Intent(fragment.getActivity(), CorrespondenceActivity.class).getComponent());
                    makeRestartActivityTask.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    makeRestartActivityTask.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    makeRestartActivityTask.putExtra("close", true);
                    fragment.getActivity().startActivity(makeRestartActivityTask);
                }
                return;
            }
        }
    }
}
