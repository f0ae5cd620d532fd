package app.letter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;

/**
 * The "more" toggle of one receiver row: a tap shows every receiver line, the next one folds the
 * row back to three lines.
 */
public final class PersonalLetterItem implements View.OnClickListener {
    public static final int COLLAPSED_LINES = 3;

    public final MessageDetailFragment fragment;
    public final TextView textView;
    public final ImageView more;
    public final int lineCount;

    public PersonalLetterItem(MessageDetailFragment fragment, TextView textView, ImageView more, int lineCount) {
        this.fragment = fragment;
        this.textView = textView;
        this.more = more;
        this.lineCount = lineCount;
        // A new binding starts folded when the toggle is offered, and shows every line otherwise.
        if (more.getVisibility() == View.VISIBLE) {
            textView.setMaxLines(COLLAPSED_LINES);
            more.setImageResource(R.drawable.ic_arrow_down_chips);
        } else {
            textView.setMaxLines(Integer.MAX_VALUE);
        }
    }

    @Override
    public final void onClick(View view) {
        if (textView.getMaxLines() == COLLAPSED_LINES) {
            textView.setMaxLines(Math.max(lineCount, textView.getLineCount()));
            more.setImageResource(R.drawable.ic_arrow_up_chips);
        } else {
            textView.setMaxLines(COLLAPSED_LINES);
            more.setImageResource(R.drawable.ic_arrow_down_chips);
        }
    }
}
