/*
 * Shows an alert dialog with a comment field, a show-public check box and a hot key button.
 * onCreate starts loading the correspondence configuration, with a FragmentCallback of kind 6
 * pointing back at this dialog. The positive button reads the LetterItem list from the arguments
 * and passes it, the typed comment and the check box state to LetterItem.startTerminate, wrapped
 * in a TerminateDialogHolder. updateViews is the only code in this class that sets the hot key
 * button's visibility. It must run again whenever hotKeys changes after the dialog is built.
 */
package app.terminate;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.biometric.TerminateDialogHolder;
import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.correspondence.R;

import app.callbacks.ClickDispatcher;
import app.callbacks.FragmentCallback;
import app.cartable.letter.LetterItem;
import app.documentmanager.config.DocumentManagerConfig;
import callbacks.LetterCallback;
import correspondence.recipient.CorrespondenceConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a comment, and whether it is shown to everyone, and terminates the letters in the
 * key_letter_items argument with it. The result goes to callback, through LetterCallback kind 3.
 * The configured hot keys can be picked into the comment (ClickDispatcher 10).
 */
public class TerminateWithCommentDialog extends AppCompatDialogFragment {
    /**
     * The arguments key under which an ArrayList of LetterItem is expected. terminate casts what
     * it finds there without checking its type.
     */
    public static final String KEY_LETTER_ITEMS = "key_letter_items";

    /**
     * Nothing in this class assigns or reads it.
     */
    public TerminateWithCommentCallback callback;
    /**
     * Null or empty hides the hot key button. Nothing in this class assigns it.
     */
    public List<String> hotKeys;
    public EditText commentEditText;
    public CheckBox showPublicCheckBox;
    public ImageButton hotKeyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Skipped when the fragment is not attached to an activity. The configuration version
            // comes from DocumentManagerConfig.forVersion on the application.
            CorrespondenceConfiguration.fetchConfiguration(0, activity, activity.getApplication(),
                    DocumentManagerConfig.forVersion(activity.getApplication()), new FragmentCallback(6, this));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireActivity()).inflate(R.layout.dialog_terminate_with_comment, null);
        commentEditText = view.findViewById(R.id.dialog_terminate_with_comment__edit_text_comment);
        showPublicCheckBox = view.findViewById(R.id.dialog_terminate_with_comment__check_box_show_public);
        hotKeyButton = view.findViewById(R.id.dialog_terminate_with_comment__image_button_hot_key);
        // ClickDispatcher kind 10 routes taps on this button back to this dialog.
        hotKeyButton.setOnClickListener(new ClickDispatcher(10, this));
        // Called once the views have been found. Before this point, updateViews returns early
        // because the button is still null.
        updateViews();
        // The positive button calls terminate. The negative button has no listener, so it only
        // closes the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.dialog_terminate_with_comment__title)
                .setView(view)
                .setPositiveButton(R.string.fragment_letter_detail_acceptance_terminate_dialog_yes, (dialog, which) -> terminate())
                .setNegativeButton(R.string.fragment_letter_detail_acceptance_terminate_dialog_no, null)
                .create();
    }

    /**
     * The hot key button shows only when there are hot keys to pick.
     */
    public void updateViews() {
        // Guards calls made before onCreateDialog has found the button.
        if (hotKeyButton == null)
            return;
        hotKeyButton.setVisibility(hotKeys == null || hotKeys.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void terminate() {
        FragmentActivity activity = getActivity();
        // Returns without terminating if the dialog is detached or has no arguments. The dialog
        // still closes.
        if (activity == null || getArguments() == null)
            return;
        ArrayList<LetterItem> items = (ArrayList<LetterItem>) getArguments().getSerializable(KEY_LETTER_ITEMS);
        // commentEditText and showPublicCheckBox are set in onCreateDialog, which runs before the
        // positive button can be pressed, so they are not null here.
        LetterItem.startTerminate(6, activity, new LetterCallback(3, new TerminateDialogHolder(this)), items,
                commentEditText.getText().toString(), showPublicCheckBox.isChecked(), false);
    }
}
