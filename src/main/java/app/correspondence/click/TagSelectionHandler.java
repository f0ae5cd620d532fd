/*
 * Adapts BaseTagHandler hooks to several screens, choosing the behaviour by m_Type and casting
 * callback to match. For type 0, handleToken moves a draft's selected secretary to the one that
 * owns a tapped recipient token and refreshes the receivers. For types 1 and 2, onMoreClicked
 * starts SelectTagActivity in filter mode for staff tags, passes the current tags and returns
 * true. For type 3, getFragment returns the forward fragment. The getFragment and onMoreClicked
 * hooks defer to BaseTagHandler for unmatched types, and handleToken does nothing for them.
 */
package app.correspondence.click;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.chipsview.ChipItem;
import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyFragment;
import com.jaltetec.didgah.correspondence.letter.archive.PersonalLetterArchiveSearchFragment;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardFragment;
import com.jaltetec.didgah.correspondence.tag.SelectTagActivity;

import app.draft.DraftRecipientChip;
import app.letter.TagFilterState;
import chips.BaseTagHandler;
import correspondence.recipient.StaffRecipientChip;
import app.tag.MessageEntry;
import app.tag.OwnerFlag;
import util.MessageUtils;

import java.util.ArrayList;

public final class TagSelectionHandler extends BaseTagHandler {

    // <editor-fold defaultstate="collapsed" desc="Fields">
    public final int m_Type;
    /**
     * The class depends on the type: 0 is DraftForwardReplyFragment, 1 is TagFilterState, 2 is
     * PersonalLetterArchiveSearchFragment and 3 is LetterForwardFragment.
     */
    public final Object callback;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructor">
    public TagSelectionHandler(int type, Object callback) {
        m_Type = type;
        this.callback = callback;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="BaseTagHandler Implementation">
    @Override
    public Fragment getFragment() {
        switch (m_Type) {
            case 3:
                return (LetterForwardFragment) callback;
            default:
                return super.getFragment();
        }
    }

    @Override
    public void handleToken(ChipItem entry) {
        switch (m_Type) {
            case 0:
                DraftForwardReplyFragment draftForwardReplyFragment = (DraftForwardReplyFragment) callback;
                // If the token already belongs to the selected secretary, the method returns
                // early, so the index and chips stay as they are.
                if (draftForwardReplyFragment.selectedSecretary != null &&
                    draftForwardReplyFragment.selectedSecretary.id.equals(((StaffRecipientChip) entry).secretarialId))
                    return;
                // Select the secretary that the token belongs to
                String id = ((StaffRecipientChip) entry).secretarialId;
                // This is a linear search by id, and the first match wins. With no match,
                // selectedSecretary becomes null and the text and chips are left unchanged.
                DraftRecipientChip found = null;
                for (DraftRecipientChip r : draftForwardReplyFragment.secretarials) {
                    if (r.id.equals(id)) {
                        found = r;
                        break;
                    }
                }
                draftForwardReplyFragment.selectedSecretary = found;
                if (draftForwardReplyFragment.selectedSecretary != null) {
                    // indexOf keeps initialIndex in step with the list, so the secretary dialog
                    // checks this row. For example, a match in the third element gives 2.
                    draftForwardReplyFragment.initialIndex = draftForwardReplyFragment.secretarials.indexOf(draftForwardReplyFragment.selectedSecretary);
                    draftForwardReplyFragment.secretarialTextView.setText(draftForwardReplyFragment.selectedSecretary.title);
                    draftForwardReplyFragment.receiverChips.setObjects(draftForwardReplyFragment.getReceiverTokens());
                }
                break;
            default:
                // Other types ignore tapped tokens.
                return;
        }
    }

    @Override
    public boolean onMoreClicked() {
        switch (m_Type) {
            case 1:
                TagFilterState state = (TagFilterState) callback;
                Intent intent = new Intent(state.fragment.getActivity(), SelectTagActivity.class);
                intent.putExtra("key_owner_flag", OwnerFlag.STAFF);
                intent.putExtra("key_is_filter_mode", true);
                // letterSource.tags is replaced with a new list only when the view has tokens, and
                // each token must be a MessageEntry. With no tokens, the existing tags stay.
                if (!MessageUtils.isEmpty(state.tagTokenView.getTokens())) {
                    state.letterSource.tags = new ArrayList<>();
                    for (ChipItem chipItem : state.tagTokenView.getTokens()) {
                        state.letterSource.tags.add((MessageEntry) chipItem);
                    }
                }
                intent.putExtra("key_selected_tags", state.getSelectedTags());
                // Starting from the fragment with request code 0 delivers the result to that
                // fragment's onActivityResult.
                state.fragment.startActivityForResult(intent, 0);
                return true;
            case 2:
                PersonalLetterArchiveSearchFragment fragment = (PersonalLetterArchiveSearchFragment) callback;
                intent = new Intent(fragment.getActivity(), SelectTagActivity.class);
                intent.putExtra("key_owner_flag", OwnerFlag.STAFF);
                intent.putExtra("key_is_filter_mode", true);
                // The archive case converts the tag view's tokens directly and does not update any
                // stored tag list.
                intent.putExtra("key_selected_tags", PersonalLetterArchiveSearchFragment.toTokenList(fragment.binding.tagsView.getTokens()));
                fragment.startActivityForResult(intent, 0);
                return true;
            default:
                // Unmatched types return whatever BaseTagHandler decides.
                return super.onMoreClicked();
        }
    }
    // </editor-fold>
}
