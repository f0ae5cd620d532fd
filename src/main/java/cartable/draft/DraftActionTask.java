package cartable.draft;

import androidx.fragment.app.Fragment;

import app.bridge.CallbackAdapter;
import app.correspondence.click.ConfirmDialogFragment;
import app.correspondence.click.DraftIdentifier;

import app.util.ActionCallback;

/**
 * Draft action run after an access check. Kind 0 starts forward-or-reply mode 1 at once. Any other
 * kind may ask for confirmation and then starts mode 0.
 */
public final class DraftActionTask
        implements ActionCallback {
    public final int kind;
    public final DraftCartablePresenter owner;
    public final BaseDraftItem draft;

    public DraftActionTask(DraftCartablePresenter presenter, BaseDraftItem draftItem, int kind) {
        this.kind = kind;
        owner = presenter;
        draft = draftItem;
    }

    @Override
    public final void perform() {
        switch(kind) {
            // The forward menu item creates kind 0.
            case 0: {
                DraftCartablePresenter presenter = owner;
                BaseDraftItem draft = this.draft;
                presenter.startForwardOrReply(new DraftIdentifier(draft.draftId,
                        draft.encDraftInstanceId), 1);
                break;
            }
            // The reply menu item creates kind 1, which lands here.
            default: {
                DraftCartablePresenter owner = this.owner;
                Fragment fragmentHost = owner.fragment;

                // Nothing happens when fragment.getActivity() is null.
                if(fragmentHost.getActivity() != null) {
                    BaseDraftItem draft = this.draft;
                    // Confirmation is asked only when the setting requires it and the draft has a
                    // body file or an attachment. Drafts without files go straight to mode 0.
                    boolean shouldConfirm =
                            owner.settings.shouldConfirm() && (draft.hasBodyFile || draft.hasAttachmentFile);

                    if(shouldConfirm) {
                        DraftIdentifier draftIdentifier =
                                new DraftIdentifier(draft.draftId, draft.encDraftInstanceId);
                        CallbackAdapter act = new CallbackAdapter(13, owner);

                        new ConfirmDialogFragment(draftIdentifier, act)
                                .show(fragmentHost.getActivity().getSupportFragmentManager(), "");
                    }
                    else {
                        DraftCartablePresenter presenter = owner;
                        DraftIdentifier draftIdentifier =
                                new DraftIdentifier(draft.draftId, draft.encDraftInstanceId);

                        presenter.startForwardOrReply(draftIdentifier, 0);
                    }
                }
                break;
            }
        }
    }
}
