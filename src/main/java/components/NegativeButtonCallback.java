package components;

import android.content.DialogInterface;

/**
 * "Back" button of the permission rationale dialog: the dialog closes and nothing is asked.
 */
public class NegativeButtonCallback implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
