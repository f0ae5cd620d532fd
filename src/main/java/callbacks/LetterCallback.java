/*
 * Routes the results of letter service calls back to the screen that started them. A single
 * callback type serves the personal archive list, the cartable controller, the forward receivers
 * screen, a terminate dialog and two trace info screens. The value of kind decides both the branch
 * each handler takes and the type target is cast to. Each handler switches on kind and ignores the
 * kinds it has no case for, so a callback built for one screen reacts only to that screen's
 * events. The forward screen's handlers read and change fields on the fragment, such as
 * forwardRequest, exchange, receiverGroup and receiverGroups, so those handlers share that state.
 */
package callbacks;

import app.constants.MessageConstants;
import app.response.ResponseResult;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.TerminateDialogHolder;

import app.correspondence.click.DialogClickListener2;

import com.jaltetec.didgah.common.configuration.Priority;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.letter.archive.PersonalLetterArchiveFragment;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardReceiversFragment;
import com.jaltetec.didgah.correspondence.letter.tracetree.LetterTraceInstanceInfoFragment;
import com.jaltetec.didgah.correspondence.letter.tracetree.LetterTracePersonInfoFragment;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;
import com.google.android.gms.internal.measurement.BaseLetterCallback;

import app.cartable.letter.LetterCartableController;
import app.cartable.letter.LetterItem;

import app.filepicker.AlertDialogFragment;

import app.callbacks.ChildViewHelper;
import app.callbacks.DispatchRunnable;

import app.log.AppLogger;
import app.holder.ValueHolder;

import app.network.AsyncTask2;

import cartable.DateHeaderItem;

import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.RecipientChip;
import correspondence.recipient.StaffRecipientChip;

import forwarding.ForwardErrorCode;
import forwarding.ForwardRecipientInfo;
import forwarding.ForwardTarget;
import forwarding.StaffForwardExchange;

import app.terminate.TerminateWithCommentCallback;
import app.terminate.TerminateWithCommentDialog;

import app.error.ServiceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * One callback serving several screens. kind picks both the branch and the type target is cast to:
 * 0 is PersonalLetterArchiveFragment, 1 is LetterCartableController, 2 is
 * LetterForwardReceiversFragment, 3 is a TerminateDialogHolder, 4 is LetterTraceInstanceInfoFragment, and any other
 * kind is LetterTracePersonInfoFragment in onExceptionOccurred. A target of the wrong type fails
 * with ClassCastException.
 */
public final class LetterCallback extends BaseLetterCallback {
	/**
	 * Chooses the branch in every handler. It is set once in the constructor and never changes
	 * after that.
	 */
	public final int kind;
	public final Object target;

	/**
	 * Nothing checks that i matches the runtime type of obj. A mismatch shows up only later, when
	 * a handler casts target for that kind.
	 */
	public LetterCallback(int i, Object obj) {
		super();
		this.kind = i;
		this.target = obj;
	}

	/**
	 * On the forward screen, this either shows a duplicate-receivers dialog or sends the forward
	 * at once. result.data is read as a triple: first is a list of staff ids compared against
	 * encStaffId, second is a ForwardErrorCode, and third is a list of ForwardTarget. Any code
	 * other than OK ends the method at the dialog. A null result, null data or an OK code falls
	 * through to the send.
	 */
	@Override
	public void onForwardReceiversChecked(ResponseResult result) {
		switch (this.kind) {
			case 2:
				LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment) this.target;
				// Once the fragment has left its activity, nothing happens: there is no dialog and
				// no send.
				if (fragment.getActivity() != null) {
					if (result != null) {
						ValueHolder appLogger = (ValueHolder) result.data;
						if (appLogger != null) {
							List list = (List) appLogger.first;
							if (((ForwardErrorCode) appLogger.second) != ForwardErrorCode.OK) {
								// Progress is hidden before the alert appears. The return below
								// applies even when forwardRequest is null, so a non-OK code never
								// reaches sendForwardRequest.
								AsyncTask2.hideProgressDialog(fragment.getActivity());
								if (fragment.getActivity() != null && fragment.forwardRequest != null) {
									AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
									Context context = fragment.getActivity();
									// The StaffForwardExchange list in forwardRequest.p is used to
									// turn duplicate ids into readable titles.
									ArrayList staffExchanges = (ArrayList) fragment.forwardRequest.p;
									String message;
									if (context == null) {
										message = "";
									} else {
										StringBuilder str = new StringBuilder();
										// Reference code 27 picks the duplicate-letter wording.
										// Every other code picks the duplicate-receivers-history
										// wording.
										str.append(context.getString(result.referenceCode == 27 ? R.string.fragment_letter_forward_receivers__dialog_duplicate_letter_message : R.string.fragment_letter_forward_receivers__dialog_duplicate_receivers_history_message));
										str.append("\n");
										ArrayList targets = (ArrayList) appLogger.third;
										String duplicatedReceiver;
										if (list == null) {
											duplicatedReceiver = null;
										} else {
											StringBuilder str2 = new StringBuilder();
											// Each duplicate id becomes a line "- title", found by
											// a linear scan of staffExchanges for an equal
											// encStaffId; the first match wins. Example: a list
											// [a, b], with exchanges titled X for a and Y for b,
											// gives "\n- X\n- Y". Each entry of list must be a
											// String, or the cast fails.
											for (Object obj : list) {
												str2.append("\n- ");
												int size = staffExchanges.size();
												int i = 0;
												while (true) {
													if (i < size) {
														Object staffForwardExchanges = staffExchanges.get(i);
														i++;
														StaffForwardExchange staffForwardExchange = (StaffForwardExchange) staffForwardExchanges;
														if (((String) obj).equals(staffForwardExchange.encStaffId)) {
															str2.append(staffForwardExchange.title);
															break;
														}
													} else {
														str2.append((String) null);
														break;
													}
												}
											}
											duplicatedReceiver = str2.toString();
										}
										str.append(duplicatedReceiver);
										String duplicatedTargets;
										// Target lines come after the receiver lines, with one "-
										// staffTitle" line per ForwardTarget in list order.
										if (targets == null) {
											duplicatedTargets = null;
										} else {
											StringBuilder str3 = new StringBuilder();
											int size2 = targets.size();
											int i2 = 0;
											while (i2 < size2) {
												Object targets2 = targets.get(i2);
												i2++;
												ForwardTarget forwardTarget = (ForwardTarget) targets2;
												str3.append("\n- ");
												str3.append(forwardTarget.staffTitle);
											}
											duplicatedTargets = str3.toString();
										}
										str.append(duplicatedTargets);
										message = str.toString();
									}
									alertDialogFragment.message = message;
									alertDialogFragment.messageRes = 0;
									String positiveText = fragment.getString(R.string.forward);
									// The positive button is labelled forward and calls
									// DialogClickListener2 built with 5 and this fragment. The
									// negative button gets no listener.
									DialogClickListener2 dialogClickListener2 = new DialogClickListener2(5, fragment);
									alertDialogFragment.positiveText = positiveText;
									alertDialogFragment.positiveListener = dialogClickListener2;
									alertDialogFragment.negativeText = fragment.getString(R.string.fragment_letter_forward_receivers__dialog_duplicate_receivers_button_negative);
									alertDialogFragment.negativeListener = null;
									alertDialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "tag_duplicate_receiver");
								}
								return;
							}
						}
					}
					// Reached for a null result, null data or an OK code, and only while the
					// fragment still has its activity.
					fragment.sendForwardRequest(false);
				}
				return;
		}
	}

	/**
	 * Stores the loaded receiver group on the fragment. When exactly one letter is being
	 * forwarded, each StaffForwardExchange in the group's storage is appended to receiverGroups as
	 * a ForwardRecipientInfo holding one hidden StaffRecipientChip. Its comments, priority and
	 * deadline are carried over. The view is refreshed whether or not that happened.
	 */
	@Override
	public void onForwardPrimaryInfoLoaded(ChildViewHelper childViewHelper) {
		switch (this.kind) {
			case 2:
				LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment) this.target;
				fragment.receiverGroup = childViewHelper;
				if (fragment.letterIds.length == 1) {
					ArrayList arrayList = (ArrayList) childViewHelper.storage;
					if (arrayList != null) {
						int size = arrayList.size();
						int i = 0;
						while (i < size) {
							Object storage = arrayList.get(i);
							i++;
							StaffForwardExchange staffForwardExchange = (StaffForwardExchange) storage;
							CorrespondenceConfiguration configuration = fragment.configuration;
							Priority priority = staffForwardExchange.priority;
							if (priority != null) {
								// The exchange's priority is swapped for the configuration's
								// priority with the same id. This changes the stored exchange
								// itself. A null priority is left as it is.
								staffForwardExchange.priority = configuration.findPriorityById(priority.id);
							}
							ArrayList arrayList2 = new ArrayList();
							RecipientChip staffRecipientChip = new StaffRecipientChip();
							staffRecipientChip.title = staffForwardExchange.title;
							staffRecipientChip.key = staffForwardExchange.encStaffId;
							staffRecipientChip.type = staffForwardExchange.recipientFlag;
							staffRecipientChip.visible = false;
							arrayList2.add(staffRecipientChip);
							fragment.receiverGroups.add(new ForwardRecipientInfo(arrayList2, null, null, null, staffForwardExchange.comments, staffForwardExchange.priority, staffForwardExchange.deadline, false, null));
						}
						// savedPosition becomes the number of exchanges in the group. For example,
						// three preloaded exchanges give 3.
						fragment.savedPosition = ((ArrayList) fragment.receiverGroup.storage).size();
					}
				}
				LetterForwardReceiversFragment.updateView(fragment);
				return;
		}
	}

	/**
	 * Runs after letters are marked read in the cartable. If a swipe is in progress, meaning the
	 * swiping position is not -1, the swipe is ended and that position goes to
	 * setSelectedPosition. Otherwise every item in letterItems is flagged read and the selection
	 * is cleared.
	 */
	@Override
	public void onLettersMarkedRead() {
		switch (this.kind) {
			case 1:
				LetterCartableController controller = (LetterCartableController) this.target;
				CartableFragment fragment = controller.fragment;
				if (fragment.itemsRecyclerView.getSwipingPosition() != -1) {
					int swipingPosition = fragment.itemsRecyclerView.getSwipingPosition();
					// -1 means no swipe. The position is read before the reset, because the reset
					// discards it.
					fragment.itemsRecyclerView.setSwipingPosition(-1);
					controller.setSelectedPosition(swipingPosition);
				} else {
					Iterator it = controller.letterItems.iterator();
					while (it.hasNext()) {
						LetterItem letterItem = (LetterItem) it.next();
						if (!letterItem.hasBeenRead) {
							letterItem.hasBeenRead = true;
						}
					}
					fragment.clearSelection();
				}
				return;
		}
	}

	/**
	 * Mirrors onLettersMarkedRead. A swiped position goes to setPosition; otherwise every item in
	 * letterItems is flagged unread and the selection is cleared.
	 */
	@Override
	public void onLettersMarkedUnread() {
		switch (this.kind) {
			case 1:
				LetterCartableController controller = (LetterCartableController) this.target;
				CartableFragment fragment = controller.fragment;
				if (fragment.itemsRecyclerView.getSwipingPosition() != -1) {
					int swipingPosition = fragment.itemsRecyclerView.getSwipingPosition();
					fragment.itemsRecyclerView.setSwipingPosition(-1);
					controller.setPosition(swipingPosition);
				} else {
					Iterator it = controller.letterItems.iterator();
					while (it.hasNext()) {
						LetterItem letterItem = (LetterItem) it.next();
						if (letterItem.hasBeenRead) {
							letterItem.hasBeenRead = false;
						}
					}
					fragment.clearSelection();
				}
				return;
		}
	}

	/**
	 * Ends a multi-letter forward. Progress is hidden, and the screen finishes with the result
	 * hasToReceiver computes from exchange.staffReceivers.
	 */
	@Override
	public void onMultiForwardSent() {
		switch (this.kind) {
			case 2:
				LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment) this.target;
				AsyncTask2.hideProgressDialog(fragment.getActivity());
				LetterForwardReceiversFragment.finishWithResult(fragment, LetterForwardReceiversFragment.hasToReceiver(fragment, (ArrayList) fragment.exchange.staffReceivers));
				return;
		}
	}

	/**
	 * Starts attachment upload and sending, only while the fragment has an activity. The arguments
	 * false, 0 and 4 are passed as they stand.
	 */
	@Override
	public void onForwardReady() {
		switch (this.kind) {
			case 2:
				LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment) this.target;
				if (fragment.getActivity() != null) {
					fragment.uploadAttachmentsAndSend(false, 0, 4);
				}
				return;
		}
	}

	/**
	 * Same as onMultiForwardSent, except that the receivers are taken from forwardRequest.p.
	 */
	@Override
	public void onSingleForwardSent() {
		switch (this.kind) {
			case 2:
				LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment) this.target;
				AsyncTask2.hideProgressDialog(fragment.getActivity());
				LetterForwardReceiversFragment.finishWithResult(fragment, LetterForwardReceiversFragment.hasToReceiver(fragment, (ArrayList) fragment.forwardRequest.p));
				return;
		}
	}

	/**
	 * Removes deleted letters from the cartable list, but only while the fragment still has an
	 * activity.
	 */
	@Override
	public void onLettersDeleted() {
		switch (this.kind) {
			case 1:
				LetterCartableController controller = (LetterCartableController) this.target;
				CartableFragment fragment = controller.fragment;
				if (fragment.getActivity() != null) {
					// The folder index from before any removal is kept, to test the selection
					// after the loop.
					int folderIndex = fragment.folderIndex;
					// The indexes are sorted and then reversed so the loop removes from the
					// highest index down. That way, each removal leaves the indexes still to come
					// pointing at the same items. Example: a selection [2, 5, 1] is processed as
					// 5, 2, 1.
					Collections.sort(fragment.itemsRecyclerView.getSelectedIndexes());
					Collections.reverse(fragment.itemsRecyclerView.getSelectedIndexes());
					for (Object integer : fragment.itemsRecyclerView.getSelectedIndexes()) {
						int intValue = (Integer) integer;
						// Only deletable items are removed. removeItem returns a count t. When the
						// removed index lies before folderIndex, folderIndex moves back by t and
						// is selected again. Example: with folderIndex 7, removing index 3 with t
						// = 1 gives 6.
						if (((LetterItem) fragment.itemsRecyclerView.getItems().get(intValue)).deletable) {
							int t = fragment.itemsRecyclerView.removeItem(intValue);
							int i = fragment.folderIndex;
							if (intValue < i) {
								int i2 = i - t;
								fragment.folderIndex = i2;
								fragment.setSelectedPosition(i2);
							}
						}
					}
					// If the saved folder position was among the selected indexes, the fragment is
					// reset and reloaded.
					if (fragment.itemsRecyclerView.getSelectedIndexes().contains(folderIndex)) {
						AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
						fragment.resetAndReload();
					}
					fragment.clearSelection();
					// The plural wording is used when letterItems holds more than one item;
					// otherwise the single wording is used.
					Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(controller.letterItems.size() > 1 ? R.string.fragment_cartable_letter_delete_plural : R.string.fragment_cartable_letter_delete_single), Toast.LENGTH_SHORT).show();
				}
				return;
		}
	}

	/**
	 * Receives one page of letters. i is the request id, and only the cartable branch checks it.
	 */
	@Override
	public void onLetterPageLoaded(int i, ArrayList arrayList) {
		switch (this.kind) {
			// Archive screen: stops the refresh indicator, then builds the page with a
			// DateHeaderItem before the first letter of each date. selectedItems keeps every
			// header already added, so a date that continues from an earlier page gets no second
			// header.
			case 0:
				PersonalLetterArchiveFragment fragment = (PersonalLetterArchiveFragment) this.target;
				((CustomRecyclerView) fragment.recyclerBinding.recyclerView).setRefreshing(false);
				CustomRecyclerView customRecyclerView = (CustomRecyclerView) fragment.recyclerBinding.recyclerView;
				HashSet hashSet = fragment.selectedItems;
				ArrayList arrayList2 = null;
				if (arrayList != null) {
					arrayList2 = new ArrayList();
					int size = arrayList.size();
					int i2 = 0;
					while (i2 < size) {
						Object item = arrayList.get(i2);
						i2++;
						LetterItem letterItem = (LetterItem) item;
						DateHeaderItem dateHeaderItem = new DateHeaderItem(letterItem);
						// Each date header is added only once, before its first letter
						if (!hashSet.contains(dateHeaderItem)) {
							hashSet.add(dateHeaderItem);
							arrayList2.add(dateHeaderItem);
						}
						arrayList2.add(letterItem);
					}
				}
				// More pages are expected only when this page held at least PAGE_SIZE items. A
				// null page passes null items and expects no more.
				customRecyclerView.addItems(arrayList2, arrayList != null && arrayList.size() >= MessageConstants.PAGE_SIZE, false);
				((CustomRecyclerView) fragment.recyclerBinding.recyclerView).stopLoading();
				return;
			case 1:
				// A page from any request other than the latest is dropped, so an older, slower
				// response cannot replace a newer list.
				if (i == CartableFragment.latestRequestId) {
					LetterCartableController controller = (LetterCartableController) this.target;
					controller.sort.apply(controller, controller.fragment, arrayList);
					return;
				}
				return;
		}
	}

	/**
	 * Runs after letters are terminated. z is the flag that chooses between the two cartable paths
	 * below.
	 */
	@Override
	public void onLettersTerminated(boolean z) {
		switch (this.kind) {
			case 1:
				LetterCartableController controller = (LetterCartableController) this.target;
				CartableFragment fragment = controller.fragment;
				if (fragment.getActivity() != null) {
					// When z is true, the selection is cleared and a DispatchRunnable(18, this) is
					// posted to the list. When z is false, a swiped item is removed or updated
					// depending on shouldRemoveItems; with no swipe, the selected items are
					// updated instead. Both paths end with the done toast.
					if (z) {
						fragment.clearSelection();
						fragment.itemsRecyclerView.post(new DispatchRunnable(18, this));
					} else {
						int swipingPosition = fragment.itemsRecyclerView.getSwipingPosition();
						if (swipingPosition != -1) {
							if (controller.shouldRemoveItems()) {
								controller.removeItemAt(swipingPosition);
							} else {
								controller.updateItemAt(swipingPosition);
							}
						} else {
							controller.updateSelectedItems();
						}
					}
					Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.fragment_letter_detail_terminate_dialog_done), Toast.LENGTH_SHORT).show();
					return;
				}
				return;
			// Terminate dialog: reports success to the dialog's callback, and does nothing when no
			// callback is set.
			case 3:
				TerminateWithCommentCallback terminateWithCommentCallback = ((TerminateWithCommentDialog) ((TerminateDialogHolder) this.target).dialog).callback;
				if (terminateWithCommentCallback != null) {
					terminateWithCommentCallback.onTerminateDone();
					return;
				}
				return;
		}
	}

	/**
	 * Reports a failed call to the screen that matches kind. i is compared with latestRequestId
	 * only for the cartable. For the forward and cartable kinds it is also appended to the logged
	 * location.
	 */
	@Override
	public final void onExceptionOccurred(int i, ServiceException serviceException) {
		switch (this.kind) {
			case 0: {
				PersonalLetterArchiveFragment fragment = (PersonalLetterArchiveFragment) this.target;
				((CustomRecyclerView) fragment.recyclerBinding.recyclerView).addItems(null, true, false);
				((CustomRecyclerView) fragment.recyclerBinding.recyclerView).setRefreshing(false);
				fragment.accessHelper.showError(fragment.getActivity(), serviceException, "PersonalLetterArchiveFragment.getBriefPersonalLetterArchive()");
				return;
			}
			case 1: {
				LetterCartableController controller = (LetterCartableController) this.target;
				CartableFragment fragment = controller.fragment;
				fragment.itemsRecyclerView.stopLoading();
				// The list is reset only for the same request id that onLetterPageLoaded accepts.
				if (i == CartableFragment.latestRequestId) {
					fragment.itemsRecyclerView.addItems(null, true, controller.shouldRemoveItems());
					fragment.itemsRecyclerView.setRefreshing(false);
				}
				// The error is shown for every request id. Only the list reset above depends on
				// the id being the latest one.
				controller.errorHandler.showError(fragment.getActivity(), serviceException, "LetterCartableController$LetterCallback.onExceptionOccurred():" + i);
				return;
			}
			case 2: {
				LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment) this.target;
				fragment.stateRefresher.showError(fragment.getActivity(), serviceException, "LetterForwardReceiversFragment$LetterCallback.onExceptionOccurred():" + i);
				return;
			}
			case 3: {
				TerminateWithCommentCallback terminateWithCommentCallback = ((TerminateWithCommentDialog) ((TerminateDialogHolder) this.target).dialog).callback;
				if (terminateWithCommentCallback != null) {
					terminateWithCommentCallback.onTerminateWithCommentFailed(serviceException);
					return;
				}
				return;
			}
			case 4: {
				LetterTraceInstanceInfoFragment fragment2 = (LetterTraceInstanceInfoFragment) this.target;
				fragment2.helper.showError(fragment2.getActivity(), serviceException, "LetterTraceInstanceInfoFragment.openLetterTraceInstanceInfo()");
				return;
			}
			// Any kind not listed, including values below 0 or above 4, treats target as a
			// LetterTracePersonInfoFragment.
			default: {
				LetterTracePersonInfoFragment fragment3 = (LetterTracePersonInfoFragment) this.target;
				fragment3.helper.showError(fragment3.getActivity(), serviceException, "LetterTracePersonInfoFragment.openLetterTracePersonInfo()");
				return;
			}
		}
	}
}
