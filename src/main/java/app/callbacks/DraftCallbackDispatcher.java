/*
 * Routes the results of draft service calls to one UI object, chosen when the dispatcher is built.
 * The int `kind` decides which class `target` is cast to: 0 ConvertDraftDialog, 1
 * DraftForwardReplyFragment, 2 AddFinalReceiversFragment, 3 SendDraftContainerFragment, 4
 * SendDraftFragment, 5 DraftTraceInstanceInfoFragment, 6 DraftCartablePresenter. Each override
 * switches on `kind` and does nothing for kinds it does not handle. The one exception is
 * onExceptionOccurred, whose default branch treats any kind outside 0–5 as a cartable presenter.
 * For kind 0, the secretarials result starts a DraftRequestCallback, the indicators result then
 * requests signatures, and the conversion result closes the dialog.
 */
package app.callbacks;

import app.bridge.MediaSourceBuilder;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import app.correspondence.draft.DraftAction;
import app.correspondence.draft.SendDraftState;

import app.error.ServiceException;

import cartable.CartablePresenter;
import cartable.draft.DraftCartablePresenter;
import cartable.draft.DraftItem2;

import com.jaltetec.didgah.common.signature.Signature;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyFragment;
import com.jaltetec.didgah.correspondence.draft.send.AddFinalReceiversFragment;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftContainerFragment;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;
import com.jaltetec.didgah.correspondence.draft.tracetree.DraftTraceInstanceInfoFragment;
import com.google.android.gms.internal.measurement.BaseDraftCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public final class DraftCallbackDispatcher extends BaseDraftCallback {
    /**
     * Fixed at construction. Every case that reads `target` depends on this value to know the
     * class of `target`.
     */
    public final int kind;
    /**
     * Its runtime class must match `kind`; otherwise the cast in the matching case throws
     * ClassCastException when that callback fires.
     */
    public final Object target;

    public DraftCallbackDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onDraftConverted() {
        switch (this.kind) {
            case 0:
                ConvertDraftDialog convertDraftDialog = (ConvertDraftDialog) this.target;
                // The owner's callback runs before dismiss, so it is still notified if dismiss
                // then fails.
                if (convertDraftDialog.dismissCallback != null) {
                    convertDraftDialog.dismissCallback.onDismiss();
                }
                // Any exception from dismiss is swallowed and the callback simply ends, leaving
                // the dialog as it was.
                try {
                    convertDraftDialog.dismiss();
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onDraftsDeleted() {
        switch (this.kind) {
            case 6:
                DraftCartablePresenter draftCartablePresenter = (DraftCartablePresenter) this.target;
                CartableFragment cartableFragment = draftCartablePresenter.fragment;
                // If the fragment is detached, the deletion leaves the list untouched and shows no
                // toast.
                if (cartableFragment.getActivity() != null) {
                    // Captures the open item's index before the removals below change folderIndex.
                    // The later contains() check needs the index as it was before deletion.
                    int i = cartableFragment.folderIndex;
                    // Sorting and then reversing gives descending order, so removing a high index
                    // never shifts lower indexes still waiting to be removed. Example: selected
                    // [1, 4, 2] becomes [4, 2, 1], and removing 4 first leaves positions 2 and 1
                    // valid.
                    Collections.sort(cartableFragment.itemsRecyclerView.getSelectedIndexes());
                    Collections.reverse(cartableFragment.itemsRecyclerView.getSelectedIndexes());
                    Iterator<Integer> it = cartableFragment.itemsRecyclerView.getSelectedIndexes().iterator();
                    while (it.hasNext()) {
                        int intValue = it.next().intValue();
                        // removeItem returns a count. When the removed row lies above the open
                        // item, folderIndex drops by that count so it still points at the same
                        // item. Example: folderIndex 5, remove index 2 returning 1, folderIndex
                        // becomes 4 and is reselected.
                        int removeItemAt = cartableFragment.itemsRecyclerView.removeItem(intValue);
                        int i2 = cartableFragment.folderIndex;
                        if (intValue < i2) {
                            cartableFragment.folderIndex = i2 - removeItemAt;
                            cartableFragment.setSelectedPosition(cartableFragment.folderIndex);
                        }
                    }
                    // If the item that was open was among the deleted ones, the list is reset and
                    // reloaded.
                    if (cartableFragment.itemsRecyclerView.getSelectedIndexes().contains(i)) {
                        AppCompatActivity appCompatActivity = (AppCompatActivity) cartableFragment.getActivity();
                        cartableFragment.resetAndReload();
                    }
                    cartableFragment.clearSelection();
                    // The plural string is used only when draftItems holds more than one entry; 0
                    // or 1 gives the singular text.
                    Toast.makeText(cartableFragment.getActivity(), cartableFragment.getActivity().getResources().getString(draftCartablePresenter.draftItems.size() > 1 ? R.string.fragment_draft_detail_draft_delete_plural : R.string.fragment_draft_detail_draft_delete_single), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestinationReceiversFound(int i, String str, ArrayList arrayList) {
        switch (this.kind) {
            case 2:
                AddFinalReceiversFragment addFinalReceiversFragment = (AddFinalReceiversFragment) this.target;
                // For kind 2, the code picks the field: 1 to, 2 cc, 3 bcc. Any other value drops
                // the results.
                if (i == 1) {
                    addFinalReceiversFragment.binding.chipsTo.setTokens(str, arrayList);
                }
                if (i == 2) {
                    addFinalReceiversFragment.binding.chipsCc.setTokens(str, arrayList);
                }
                if (i == 3) {
                    addFinalReceiversFragment.binding.chipsBcc.setTokens(str, arrayList);
                    return;
                }
                return;
            case 4:
                SendDraftFragment sendDraftFragment = (SendDraftFragment) this.target;
                // Kind 4 numbers the fields differently: 2 cc, 3 bcc, 4 to.
                // (Each code is the one setupReceivers gave the chips field in DraftStateObserver:
                // 2 the to field, 3 cc, 4 bcc; the search results go back to the field that asked.)
                if (i == 2) {
                    // Codes outside 2–4 are ignored.
                    sendDraftFragment.binding.toTokenView.setTokens(str, arrayList);
                }
                if (i == 3) {
                    sendDraftFragment.binding.ccTokenView.setTokens(str, arrayList);
                }
                if (i == 4) {
                    sendDraftFragment.binding.bccTokenView.setTokens(str, arrayList);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestinationSecretarialsFound(String str, ArrayList arrayList) {
        // onDestinationSecretarialsFound carries the secretarial search of the signature field (DraftRequestCallback type 1),
        // onDestinationSendersFound the destination-sender search of the sender field (DraftDestinationLoader).
        switch (this.kind) {
            case 4:
                ((SendDraftFragment) this.target).binding.signatureTokenView.setTokens(str, arrayList);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestinationSendersFound(String str, ArrayList arrayList) {
        switch (this.kind) {
            case 4:
                ((SendDraftFragment) this.target).binding.senderChipView.setTokens(str, arrayList);
                return;
            default:
                return;
        }
    }

    @Override
    public void onIndicatorsLoaded(MediaSourceBuilder mediaSourceBuilder) {
        switch (this.kind) {
            case 0:
                ConvertDraftDialog convertDraftDialog = (ConvertDraftDialog) this.target;
                // New lists are built on each call, so a repeated indicators result replaces the
                // earlier split instead of adding to it.
                convertDraftDialog.indicators = mediaSourceBuilder;
                convertDraftDialog.internalDrafts = new ArrayList<DraftDestination>();
                convertDraftDialog.outgoingDrafts = new ArrayList<DraftDestination>();
                Iterator it = convertDraftDialog.indicators.indicators.iterator();
                while (it.hasNext()) {
                    DraftDestination draftDestination = (DraftDestination) it.next();
                    // The int type is compared with enum ordinals, so reordering the TargetType
                    // constants changes which destinations match. A type that is neither internal
                    // nor outgoing goes into neither list.
                    if (draftDestination.type == TargetType.TARGET_TYPE_INTERNAL.ordinal()) {
                        convertDraftDialog.internalDrafts.add(draftDestination);
                    } else if (draftDestination.type == TargetType.TARGET_TYPE_OUTGOING.ordinal()) {
                        convertDraftDialog.outgoingDrafts.add(draftDestination);
                    }
                }
                if (convertDraftDialog.getActivity() != null) {
                    // Signatures, requested with type 3, are fetched only after both lists are
                    // filled and only while the dialog is attached. Their results go to
                    // itemSelectedListener.
                    Signature.getSignatures(3, convertDraftDialog.getActivity().getApplication(), convertDraftDialog.itemSelectedListener);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDraftSent(boolean z) {
        switch (this.kind) {
            case 3:
                SendDraftContainerFragment sendDraftContainerFragment = (SendDraftContainerFragment) this.target;
                // A detached fragment ignores the result entirely: no toast and no finish.
                if (sendDraftContainerFragment.getActivity() != null) {
                    if (z) {
                        // A plain send sets no result before finishing, so the caller receives the
                        // activity's default result, RESULT_CANCELED unless one was set elsewhere.
                        if (sendDraftContainerFragment.viewModel.actionType == DraftAction.SEND) {
                            Toast.makeText(sendDraftContainerFragment.getActivity(), sendDraftContainerFragment.getString(R.string.fragment_draft_send__message_send_successfully), Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent();
                            if (sendDraftContainerFragment.viewModel.actionType == DraftAction.FORWARD) {
                                Toast.makeText(sendDraftContainerFragment.getActivity(), sendDraftContainerFragment.getString(R.string.fragment_draft_send__message_forward_successfully), Toast.LENGTH_LONG).show();
                                // A forward always tells the caller to drop the item from the
                                // cartable.
                                intent.putExtra("remove_from_cartable", true);
                            } else {
                                Toast.makeText(sendDraftContainerFragment.getActivity(), sendDraftContainerFragment.getString(R.string.fragment_draft_send__message_reply_successfully), Toast.LENGTH_LONG).show();
                                LiveData stateData = sendDraftContainerFragment.viewModel.stateLive;
                                // For a reply, the flag is true only when the state LiveData, its
                                // value and its settings are all non-null and
                                // removeIncomingDraftOnReply is set. Any null yields false.
                                intent.putExtra("remove_from_cartable", stateData != null && stateData.getValue() != null && ((SendDraftState) stateData.getValue()).settings != null && ((SendDraftState) stateData.getValue()).settings.removeIncomingDraftOnReply);
                            }
                            // Echoes back the selected_index the activity was started with, or -1
                            // if it was absent, so the caller can find the row the result refers
                            // to.
                            intent.putExtra("selected_index", sendDraftContainerFragment.getActivity().getIntent().getIntExtra("selected_index", -1));
                            sendDraftContainerFragment.getActivity().setResult(Activity.RESULT_OK, intent);
                        }
                        // Every successful action closes the activity, whichever of the three
                        // branches ran.
                        sendDraftContainerFragment.getActivity().finish();
                        return;
                    }
                    // On failure the activity stays open so the user can retry.
                    Toast.makeText(sendDraftContainerFragment.getActivity(), sendDraftContainerFragment.getString(R.string.fragment_draft_send__message_send_fail), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDraftSigned(boolean z) {
        switch (this.kind) {
            case 3:
                SendDraftContainerFragment sendDraftContainerFragment = (SendDraftContainerFragment) this.target;
                if (z) {
                    // A successful signature goes straight on to the send dialog. A failure only
                    // shows a toast, and only when the fragment is attached.
                    sendDraftContainerFragment.showSendDialog(false);
                    return;
                } else if (sendDraftContainerFragment.getActivity() != null) {
                    Toast.makeText(sendDraftContainerFragment.getActivity(), sendDraftContainerFragment.getString(R.string.fragment_draft_send__message_sign_fail), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onDraftPageLoaded(int i, ArrayList arrayList) {
        switch (this.kind) {
            case 6:
                // Only the page answering the newest request is applied; the request id is a
                // static shared by the cartable. Example: request 3 is issued while request 2 is
                // pending, so page 2 arriving later is discarded.
                if (i == CartableFragment.latestRequestId) {
                    CartablePresenter cartablePresenter = (DraftCartablePresenter) this.target;
                    // The presenter's sort strategy receives the raw page and decides how it is
                    // merged into the fragment.
                    cartablePresenter.sort.apply(cartablePresenter, cartablePresenter.fragment, arrayList);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDraftsMarkedRead() {
        switch (this.kind) {
            case 6:
                DraftCartablePresenter draftCartablePresenter = (DraftCartablePresenter) this.target;
                CartableFragment cartableFragment = draftCartablePresenter.fragment;
                // A swiped row is handled alone. The swiping position is reset to -1 before that
                // row is updated, so the next callback is not mistaken for another swipe. Without
                // a swipe, every item in draftItems is marked read and the selection is cleared.
                if (cartableFragment.itemsRecyclerView.getSwipingPosition() != -1) {
                    int swipingPosition = cartableFragment.itemsRecyclerView.getSwipingPosition();
                    cartableFragment.itemsRecyclerView.setSwipingPosition(-1);
                    draftCartablePresenter.setSelectedPosition(swipingPosition);
                } else {
                    Iterator it = draftCartablePresenter.draftItems.iterator();
                    while (it.hasNext()) {
                        ((DraftItem2) it.next()).hasBeenRead = true;
                    }
                    cartableFragment.clearSelection();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onDraftsMarkedUnread() {
        switch (this.kind) {
            case 6:
                DraftCartablePresenter draftCartablePresenter = (DraftCartablePresenter) this.target;
                CartableFragment cartableFragment = draftCartablePresenter.fragment;
                // Mirrors the read case, but updates the swiped row through setPosition and marks
                // items unread.
                if (cartableFragment.itemsRecyclerView.getSwipingPosition() != -1) {
                    int swipingPosition = cartableFragment.itemsRecyclerView.getSwipingPosition();
                    cartableFragment.itemsRecyclerView.setSwipingPosition(-1);
                    draftCartablePresenter.setPosition(swipingPosition);
                } else {
                    Iterator it = draftCartablePresenter.draftItems.iterator();
                    while (it.hasNext()) {
                        ((DraftItem2) it.next()).hasBeenRead = false;
                    }
                    cartableFragment.clearSelection();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onAccessorSecretarialsLoaded(ArrayList arrayList) {
        switch (this.kind) {
            case 0:
                ConvertDraftDialog convertDraftDialog = (ConvertDraftDialog) this.target;
                // The list is stored before the next request starts, so it is already in place
                // when that request's results return.
                convertDraftDialog.secretarials = arrayList;
                if (convertDraftDialog.getActivity() != null) {
                    FragmentActivity activity = convertDraftDialog.getActivity();
                    DraftCallbackDispatcher convertCallback = convertDraftDialog.convertCallback;
                    String str = convertDraftDialog.staffId;
                    // Chains the next load and passes the dialog's own convertCallback as the
                    // receiver, so later results come back through a dispatcher.
                    new DraftRequestCallback(activity, str, activity, convertCallback, 0).execute();
                    return;
                }
                return;
            case 1:
                DraftForwardReplyFragment draftForwardReplyFragment = (DraftForwardReplyFragment) this.target;
                draftForwardReplyFragment.secretarials = arrayList;
                // A null list is stored as it is. A non-null list is sorted in place by natural
                // order, so its elements must be Comparable.
                if (arrayList != null) {
                    Collections.sort(arrayList);
                }
                // Without sign permission the view is refreshed at once. With it, signatures (type
                // 5) are requested and handled by secretarialClickListener, and nothing happens if
                // the fragment is detached.
                if (!draftForwardReplyFragment.forwardConfig.allowSign) {
                    draftForwardReplyFragment.updateView();
                    return;
                } else if (draftForwardReplyFragment.getActivity() != null) {
                    Signature.getSignatures(5, draftForwardReplyFragment.getActivity().getApplication(), draftForwardReplyFragment.secretarialClickListener);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onExceptionOccurred(int i, ServiceException serviceException) {
        switch (this.kind) {
            case 0:
                ConvertDraftDialog convertDraftDialog = (ConvertDraftDialog) this.target;
                // Each handler gets a tag naming where the failure was caught; only kinds 0 and 1
                // append the request code.
                convertDraftDialog.requestTracker.handleError(convertDraftDialog.getActivity(), serviceException, "DraftConvertDialogFragment$DraftCallback.onExceptionOccurred():" + i);
                return;
            case 1:
                DraftForwardReplyFragment draftForwardReplyFragment = (DraftForwardReplyFragment) this.target;
                draftForwardReplyFragment.dataLoader.handleError(draftForwardReplyFragment.getActivity(), serviceException, "DraftForwardReplyFragment$DraftCallback.onExceptionOccurred():" + i);
                return;
            case 2:
                AddFinalReceiversFragment addFinalReceiversFragment = (AddFinalReceiversFragment) this.target;
                addFinalReceiversFragment.helper.handleError(addFinalReceiversFragment.getActivity(), serviceException, "AddFinalReceiversFragment$DraftCallback.onExceptionOccurred()");
                return;
            case 3:
                SendDraftContainerFragment sendDraftContainerFragment = (SendDraftContainerFragment) this.target;
                sendDraftContainerFragment.dataHolder.handleError(sendDraftContainerFragment.getActivity(), serviceException, "SendDraftContainerFragment$DraftCallback.onExceptionOccurred()");
                return;
            case 4:
                SendDraftFragment sendDraftFragment = (SendDraftFragment) this.target;
                sendDraftFragment.errorHandler.handleError(sendDraftFragment.getActivity(), serviceException, "SendDraftFragment$DraftCallback.onExceptionOccurred()");
                return;
            case 5:
                DraftTraceInstanceInfoFragment draftTraceInstanceInfoFragment = (DraftTraceInstanceInfoFragment) this.target;
                draftTraceInstanceInfoFragment.activityHelper.handleError(draftTraceInstanceInfoFragment.getActivity(), serviceException, "DraftTraceInstanceInfoFragment.openDraftTraceInstanceInfo()");
                return;
            // Reached by kind 6 and by any kind not listed above, all of which are cast to
            // DraftCartablePresenter.
            default:
                DraftCartablePresenter draftCartablePresenter = (DraftCartablePresenter) this.target;
                CartableFragment cartableFragment = draftCartablePresenter.fragment;
                // The loading indicator stops for every failure, whatever the request was.
                cartableFragment.itemsRecyclerView.stopLoading();
                String str = "";
                // The latest-request check comes first, so a code equal to latestRequestId counts
                // as a failed fetch: refreshing stops and addItems gets null. Otherwise 1, 2 and 3
                // name mark-read, mark-unread and delete, and other codes leave the suffix empty.
                // Example: i = 2 with another request latest gives the tag
                // "DraftCartableController.onDraftsMarkAsUnRead()".
                if (i != CartableFragment.latestRequestId) {
                    if (i == 1) {
                        str = ".onDraftsMarkAsRead()";
                    } else if (i == 2) {
                        str = ".onDraftsMarkAsUnRead()";
                    } else if (i == 3) {
                        str = ".onDraftDeleted()";
                    }
                } else {
                    cartableFragment.itemsRecyclerView.setRefreshing(false);
                    cartableFragment.itemsRecyclerView.addItems(null, true, false);
                    str = ".onDraftsFetched()";
                }
                draftCartablePresenter.pendingRequest.handleError(cartableFragment.getActivity(), serviceException, "DraftCartableController".concat(str));
                return;
        }
    }
}
