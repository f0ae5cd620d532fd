/*
 * Contract that a forward or reply screen fulfils. It reports whether it is enabled, its title and
 * an integer mode, and builds a RecipientChip from a list of items. It also sends or saves a draft
 * for a given FragmentActivity and reports back through a CallbackAdapter.
 */
package app.correspondence.click;

import androidx.fragment.app.FragmentActivity;

import app.controller.CallbackAdapter;
import app.draft.DraftRecipientChip;

import com.jaltetec.didgah.common.signature.Signature;
import correspondence.recipient.RecipientChip;
import correspondence.recipient.StaffRecipientChip;

import java.util.ArrayList;

public interface ForwardableFragment {
    boolean isEnabled();

    String getTitle();

    void send(FragmentActivity activity, CallbackAdapter callback, String draftId, DraftRecipientChip secretarial, StaffRecipientChip receiver, String receiverComments, String comments, Signature signature, boolean copyAttachments);

    RecipientChip buildModel(ArrayList items);

    int getMode();

    void saveDraft(FragmentActivity activity, CallbackAdapter callback, String id);
}
