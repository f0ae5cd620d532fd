package components;

import android.widget.TextView;

/**
 * Told when an ExpandableTextView opens or closes.
 */
public interface OnExpandStateChangeListener {

    void onExpandStateChanged(TextView textView, boolean isExpanded);
}
