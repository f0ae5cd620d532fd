package cartable.draft;

import android.view.View;

import cartable.CartablePresenter;

/**
 * Click handler for a swiped draft row. Kind 0 opens the convert dialog. Any other kind toggles
 * the read state of this one draft.
 */
public final class DraftClickListener
        implements View.OnClickListener {
    public final int kind;
    public final DraftCartableCallbacks callbacks;
    public final BaseDraftItem draft;

    public DraftClickListener(DraftCartableCallbacks callbacks, BaseDraftItem draftItem, int kind) {
        this.kind = kind;
        this.callbacks = callbacks;
        draft = draftItem;
    }

    @Override
    public final void onClick(View view) {
        switch(kind) {
            case 0: {
                BaseDraftItem draft = this.draft;
                DraftCartableCallbacks callbacks = this.callbacks;
                DraftCartablePresenter owner = callbacks.owner;

                DraftCartablePresenter.showConvertDialog(owner, draft);
                break;
            }
            default: {
                BaseDraftItem draft = this.draft;
                DraftCartableCallbacks callbacks = this.callbacks;

                // A read draft is marked unread and an unread one read, matching the icon and
                // label set in bindDetails.
                if(draft.hasBeenRead) {
                    callbacks.markAsUnread(CartablePresenter.singletonList(draft));
                }
                else {
                    callbacks.markAsRead(CartablePresenter.singletonList(draft));
                }
                break;
            }
        }
    }
}
