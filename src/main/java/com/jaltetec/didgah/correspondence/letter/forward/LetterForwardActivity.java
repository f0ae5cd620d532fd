/*
 * Runs a two-step letter-forwarding flow inside one container. The receivers list fragment is
 * placed first, built from the intent's letter ids and staff id, and forwardLetter swaps in an
 * edit fragment on the back stack. Back navigation, whether from the toolbar close icon or the
 * system, checks whichever fragment holds the container and compares its state with its starting
 * data. Unless ignoreBackConfirmation is set, any change shows a yes/no confirmation instead of
 * leaving. refresh hands the reload to the current fragment, and the activity finishes at once
 * when either required extra is missing.
 */
package com.jaltetec.didgah.correspondence.letter.forward;

import app.log.AppLogger;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.network.FileSelection;

import app.correspondence.click.DialogClickListener2;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;

import forwarding.ForwardRecipientInfo;

import app.filepicker.AlertDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;

import util.MessageUtils;

import resources.CommonStrings;

public class LetterForwardActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_letter_forward);

        // Both extras are required; without them the activity logs and finishes, so no fragment
        // ever starts without letter ids and a staff id.
        if (this.getIntent().hasExtra("key_letter_ids") && this.getIntent().hasExtra("key_staff_id")) {
            this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));

            if (this.getSupportActionBar() != null) {
                final ActionBar actionBar = this.getSupportActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                // The close icon acts as home, which onOptionsItemSelected routes through
                // onBackPressed so it gets the same unsaved-change check as the system back key.
                actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
            }

            // On recreation the fragment manager restores the container's fragment itself;
            // replacing it again here would discard that restored fragment's state.
            if (savedInstanceState == null) {
                final String[] items = this.getIntent().getStringArrayExtra("key_letter_ids");
                final String staffId = this.getIntent().getStringExtra("key_staff_id");
                // The selected indexes are optional and are forwarded to the fragment only when
                // present.
                final Serializable indexes = this.getIntent().getSerializableExtra("selected_indexes");
                this.forwardReceivers(items, staffId, indexes);
            }
        } else {
            AppLogger.getInstance().log("LetterForwardReceiversActivity", "LetterInstanceId or staffId or mode is null");
            this.finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {

        // Stays false when confirmation is ignored or the container holds neither known fragment,
        // so back then proceeds directly.
        boolean showConfirmDialog = false;

        if (!this.ignoreBackConfirmation) {

            final Fragment fragmentHost = this.getSupportFragmentManager().findFragmentById(R.id.activity_letter_forward__container);

            if (fragmentHost instanceof LetterForwardReceiversFragment) {
                // compare with initial data

                final LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment) fragmentHost;
                MessageUtils.hideKeyboard(fragment.getActivity());
                final Object receivers = fragment.receiversRecyclerView.getRecyclerView().getAdapter();

                if (receivers != null && fragment.receiversRecyclerView != null) {
                    // The receivers step counts as changed when the adapter's item count differs
                    // from savedPosition; with savedPosition 3, four items show the dialog while
                    // three leave silently.
                    final int initialCount = (fragment.savedPosition == 0) ? 0 : fragment.savedPosition;
                    final int currentCount = fragment.receiversRecyclerView.getRecyclerView().getAdapter().getItemCount();
                    showConfirmDialog = currentCount != initialCount;
                }
            } else if (fragmentHost instanceof LetterForwardFragment) {
                // compare with edited data

                final LetterForwardFragment fragment = (LetterForwardFragment) fragmentHost;
                MessageUtils.hideKeyboard(fragment.getActivity());

                // Until the edit fragment has finished initializing, nothing counts as changed.
                if (fragment.initialized) {
                    final ForwardRecipientInfo currentData = fragment.editingReceiver;
                    if (currentData != null) {
                        // an existing receiver is being edited

                        // set edited data
                        currentData.toText = fragment.initialToText;
                        currentData.ccText = fragment.initialCcText;
                        currentData.bccText = fragment.initialBccText;

                        final ForwardRecipientInfo editedData = fragment.buildForwardRequest(false);

                        showConfirmDialog = !currentData.equals(editedData);

                        // Attachments are compared only when the other fields match: both empty
                        // means no change, otherwise a null fragment list or any inequality with
                        // the receiver's files counts as a change.
                        if (!showConfirmDialog) {
                            // attachments changed?
                            if (MessageUtils.isEmpty(fragment.attachments) &&
                                    MessageUtils.isEmpty(currentData.files)) {
                                showConfirmDialog = false;
                            } else {
                                showConfirmDialog = fragment.attachments == null
                                        || !fragment.attachments.equals(currentData.files);
                            }
                        }
                    } else {
                        // no receiver being edited: any filled field counts as a change
                        showConfirmDialog = !(fragment.toTokenView.getText().toString().isEmpty() &&
                                fragment.ccTokenView.getText().toString().isEmpty() &&
                                fragment.bccTokenView.getText().toString().isEmpty() &&
                                fragment.descriptionEditText.getStringText().isEmpty() &&
                                MessageUtils.isEmpty(fragment.attachments) &&
                                fragment.priorityIndex == 0 &&
                                fragment.deadlineMillis == -1);
                    }
                }
            }
        }

        if (!showConfirmDialog) {
            // With no change, default back handling pops the edit fragment to return to the
            // receivers step, or finishes the activity from the receivers step, which is not on
            // the back stack.
            super.onBackPressed();
        } else {
            // show confirm dialog
            final String message = this.getString(CommonStrings.confirm_loosing_data_after_exit_string);

            // "No" has no listener and only dismisses; "Yes" is handled by DialogClickListener2
            // given this activity; touching outside the dialog cancels it as well.
            final AlertDialogFragment dialogFragment = new AlertDialogFragment();
            dialogFragment.message = message;
            dialogFragment.messageRes = 0;
            dialogFragment.negativeText = this.getString(CommonStrings.no);
            dialogFragment.negativeListener = null;
            dialogFragment.positiveText = this.getString(CommonStrings.yes);
            dialogFragment.positiveListener = new DialogClickListener2(11, LetterForwardActivity.this);
            dialogFragment.cancelableOutside = true;
            dialogFragment.show(this.getSupportFragmentManager(), "tag_confirm_dialog");
        }
    }

    @Override
    public final void refresh() {
        // Dispatches on the fragment currently in the container: the receivers step runs its
        // pending action, the edit step reloads its data, and any other fragment is ignored.
        final Fragment fragmentHost = this.getSupportFragmentManager().findFragmentById(R.id.activity_letter_forward__container);

        if (fragmentHost instanceof LetterForwardReceiversFragment) {
            final LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment) fragmentHost;
            fragment.handlePendingAction();
        } else if (fragmentHost instanceof LetterForwardFragment) {
            final LetterForwardFragment fragment = (LetterForwardFragment) fragmentHost;
            fragment.loadData();
        }
    }

    /**
     * Installs the receivers fragment with replace and no back-stack entry, making it the root
     * step that back leaves the activity from.
     */
    private void forwardReceivers(final String[] forwardLetterInstanceIds, final String staffId, final Serializable indexes) {
        final Fragment fragment = new LetterForwardReceiversFragment();

        final Bundle bundle = new Bundle();
        bundle.putStringArray("key_letter_ids", forwardLetterInstanceIds);
        bundle.putString("key_staff_id", staffId);
        if (indexes != null)
            bundle.putSerializable("selected_indexes", indexes);
        fragment.setArguments(bundle);

        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_letter_forward__container, fragment, "tag_fragment_letter_forward_receivers");
        fragmentTransaction.commit();
    }

    /**
     * Opens the edit step for the given request code and staff id; the editing receiver and file
     * token are optional and are bundled only when non-null.
     */
    public final void forwardLetter(final int requestCode, final String staffId, final ForwardRecipientInfo editingReceiver, final ArrayList selectedReceivers, final FileSelection fileToken) {
        final Fragment fragment = new LetterForwardFragment();

        final Bundle bundle = new Bundle();
        bundle.putInt("key_request_code", requestCode);
        bundle.putString("key_staff_id", staffId);
        if (editingReceiver != null)
            bundle.putSerializable("key_editing_receiver", editingReceiver);
        // The selected receivers are always put, even when null, since the edit fragment reads
        // this key unconditionally from its arguments.
        bundle.putSerializable("key_selected_receivers", selectedReceivers);
        if (fileToken != null)
            bundle.putSerializable("key_file_token", fileToken);
        fragment.setArguments(bundle);

        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.activity_letter_forward__container, fragment, "tag_fragment_letter_forward");
        // The back-stack entry lets back, or the default path in onBackPressed, return to the
        // receivers fragment with its list intact.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
