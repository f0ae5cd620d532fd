/*
 * Runs the action for a tapped cartable row or an accessibility command, with kind deciding how
 * target is cast. Kinds 0 and 1 and any other kind except 2 open a letter, message or draft detail
 * fragment for the row at position. Each of them refreshes the list, records folderIndex, replaces
 * the layout's content view under the tag "detail" and stores the fragment on the activity. Kind 2
 * opens or refuses a reference row. The accessibility perform ignores kind and uses position as a
 * side-sheet state.
 */
package app.cartable.letter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.letter.FilterState;
import app.letter.StoredItem;
import app.letter.SyncRecord;
import app.cartable.layout.SplitCartableLayout;
import app.correspondence.ui.CartableMessagePresenter;
import app.correspondence.ui.MessageItem;
import app.util.ActionCallback;
import reference.ReferenceAdapter;
import app.reference.ReferenceHolder;

import cartable.draft.DraftCartablePresenter;
import cartable.draft.BaseDraftItem;

import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.draft.DraftDetailActivity;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;
import com.jaltetec.didgah.correspondence.message.MessageDetailFragment;
import com.google.android.material.sidesheet.SideSheetBehavior;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class CartableClickAction implements
 ActionCallback, AccessibilityViewCommand {

	/**
	 * This is the row index for the click path. The accessibility path passes it to setState as
	 * the sheet state.
	 */
	public final int position;
	/**
	 * Selects the branch in perform(): 0 is a letter, 1 a message, 2 a reference, and any other
	 * value a draft.
	 */
	public final int kind;
	/**
	 * Cast per kind to LetterCartableController, CartableMessagePresenter, ReferenceHolder or
	 * DraftCartablePresenter, or to SideSheetBehavior for the accessibility command. A mismatch
	 * throws ClassCastException.
	 */
	public final Object target;

	public CartableClickAction(int position, int kind, Object target) {
		this.kind = kind;
		this.target = target;
		this.position = position;
	}

	@Override
	public void perform() {

		switch(kind) {
			case 0: {
				LetterCartableController controller = (LetterCartableController)target;
				CartableFragment cartableFragment = controller.fragment;
				// The row is read before refreshList runs, so the detail opens for the item that
				// was at the tapped position.
				LetterItem item = (LetterItem)cartableFragment.itemsRecyclerView.getItem(position);
				cartableFragment.refreshList();
				cartableFragment.folderIndex = position;
				// The selected position is reapplied only when the list uses SplitCartableLayout.
				if(cartableFragment.listLayout instanceof SplitCartableLayout) {
					cartableFragment.itemsRecyclerView
					 .setSelectedPosition(cartableFragment.selectedPosition);
				}
				LetterDetailFragment detailFragment;
				// In archive mode the current search filter goes to the detail fragment; other
				// modes pass null.
				if(controller.isArchiveMode()) {
					FilterState filter =
					 cartableFragment.buildSearchParams().filterState;
					detailFragment =
					 LetterDetailFragment
					  .newInstance(0, item.letterInstanceId,
					   item.subject, false, item.folderFlag,
					   filter, cartableFragment.isMigratedFolder());
				}
				else {
					detailFragment =
					 LetterDetailFragment
					  .newInstance(0, item.letterInstanceId,
					   item.subject, false, item.folderFlag,
					   null, cartableFragment.isMigratedFolder());
				}
				FragmentManager fragmentManager = cartableFragment.getActivity().getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				// replace removes whatever fragment the content container held, so one detail is
				// shown at a time.
				transaction.replace((cartableFragment.listLayout)
				 .getContentViewId(), detailFragment, "detail");
				// In landscape the replace skips the back stack, so Back does not revert it. In
				// portrait Back pops the detail and restores the previous content.
				if(cartableFragment.isLandscapeLayout()) {
					transaction.commit();
				}
				else {
					transaction.addToBackStack((String)null);
					transaction.commit();
				}
				((CorrespondenceActivity) cartableFragment
				 .getActivity()).detailFragment = detailFragment;
				break;
			}
			case 1: {
				CartableMessagePresenter presenter =
				 (CartableMessagePresenter)target;
				CartableFragment cartableFragment = presenter.fragment;
				MessageItem item =
				 (MessageItem)cartableFragment.itemsRecyclerView
				  .getItem(position);
				cartableFragment.refreshList();
				cartableFragment.folderIndex = position;
				if(cartableFragment.listLayout instanceof SplitCartableLayout) {
					cartableFragment.itemsRecyclerView
					 .setSelectedPosition(cartableFragment.selectedPosition);
				}
				// Unlike letters, messages pass no folder flag or filter.
				MessageDetailFragment detailFragment =
				 MessageDetailFragment
				  .newInstance(0, item.encInstanceId,
				   item.subject, false, cartableFragment.isMigratedFolder());
				FragmentManager fragmentManager = cartableFragment.getActivity().getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace((cartableFragment.listLayout)
				 .getContentViewId(), detailFragment, "detail");
				if(cartableFragment.isLandscapeLayout()) {
					transaction.commit();
				}
				else {
					transaction.addToBackStack((String)null);
					transaction.commit();
				}
				((CorrespondenceActivity) cartableFragment
				 .getActivity()).detailFragment = detailFragment;
				break;
			}
			case 2: {
				ReferenceHolder holder =
				 (ReferenceHolder)target;
				ReferenceAdapter adapter = holder.adapter;
				// The mode decides how rows in adapter.items are cast: SyncRecord for 1,
				// StoredItem for 2.
				int type = adapter.mode;
				Resources resources = adapter.activity.getResources();
				// Type 1: an empty or null encReferenceId reports the content as not registered. Any other
				// record opens only when allowOpening is set; otherwise access is reported as denied. Any
				// type other than 1 or 2 does nothing.
				if(type == 1) {
					SyncRecord record =
					 (SyncRecord)adapter.items.get(position);
					if(TextUtils.isEmpty(record.encReferenceId)) {
						ReferenceAdapter.showMessage(adapter, resources
						 .getString(R.string.reference_content_not_registered));
					}
					else {
						if(record.allowOpening) {
							holder.openReference(record.encReferenceId);
						}
						else {
							ReferenceAdapter.showMessage(adapter, resources
							 .getString(R.string.reference_access_denied));
						}
					}
				}
				else {
					if(type == 2) {
						StoredItem storedItem =
						 (StoredItem)adapter.items
						  .get(position);
						int code = storedItem.documentType;
						String key = storedItem.encReferenceId;
						// For an item that allows opening, code 1 opens the reference by key and code 29 opens
						// the draft in DraftDetailActivity with mode 1. Other codes do nothing.
						if(storedItem.allowOpening) {
							if(code == 1) {
								holder.openReference(key);
							}
							else {
								if(code == 29) {
									Context context = adapter.activity;
									// Nothing starts when the adapter has no activity.
									if(context != null) {
										Intent intent =
										 new Intent(context, DraftDetailActivity.class);
										intent
										 .putExtra("key_mode", 1);
										intent.putExtra("key_draft_id", key);
										context.startActivity(intent);
									}
								}
							}
						}
						else {
							// The denial text is the letter message for code 1 and the draft
							// message for every other code, 29 included.
							String message =
							 resources.getString(code == 1 ? R
							  .string.referenced_document_access_denied_letter : R
							  .string.referenced_document_access_denied_draft);
							ReferenceAdapter.showMessage(adapter,
							 message);
						}
					}
				}
				break;
			}
			default: {
				// Any kind other than 0, 1 or 2 lands here and treats target as a draft presenter.
				DraftCartablePresenter presenter =
				 (DraftCartablePresenter)target;
				CartableFragment cartableFragment = presenter.fragment;
				BaseDraftItem item =
				 (BaseDraftItem)cartableFragment.itemsRecyclerView
				  .getItem(position);
				cartableFragment.refreshList();
				cartableFragment.folderIndex = position;
				if(cartableFragment.listLayout instanceof SplitCartableLayout) {
					cartableFragment.itemsRecyclerView
					 .setSelectedPosition(cartableFragment.selectedPosition);
				}
				// Drafts are opened by encDraftInstanceId and carry no folder flag or filter.
				DraftDetailFragment detailFragment =
				 DraftDetailFragment
				  .newInstance(0, item.encDraftInstanceId,
				   item.subject, false, cartableFragment.isMigratedFolder());
				FragmentManager fragmentManager = cartableFragment.getActivity().getSupportFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				transaction.replace((cartableFragment.listLayout)
				 .getContentViewId(), detailFragment, "detail");
				if(cartableFragment.isLandscapeLayout()) {
					transaction.commit();
				}
				else {
					transaction.addToBackStack((String)null);
					transaction.commit();
				}
				((CorrespondenceActivity) cartableFragment
				 .getActivity()).detailFragment = detailFragment;
				break;
			}
		}
	}

	@Override
	public boolean perform(View v, AccessibilityViewCommand.CommandArguments arguments) {
		// Only target and position are read here. Returning true reports the command as handled.
		SideSheetBehavior behavior = (SideSheetBehavior) target;
		/* left out: reads a SideSheetBehavior static that the public API does not expose.
		int ignored = SideSheetBehavior.L;
		*/
		behavior.setState(position);
		return true;
	}
}
