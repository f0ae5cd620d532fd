package com.jaltetec.didgah.correspondence.letter.forward;

import app.log.AppLogger;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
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

import utils.MessageUtils;

import resources.CommonStrings;

/**
 * Hosts the forward flow in one container, first the receivers list and then the editor for a
 * single receiver.
 */
public class LetterForwardActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_letter_forward);

        // Both extras are required. If either is absent, the activity logs and finishes without
        // building any screen.
        if (this.getIntent().hasExtra("key_letter_ids") && this.getIntent().hasExtra("key_staff_id")) {
            this.setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));

            if (this.getSupportActionBar() != null) {
                final ActionBar actionBar = this.getSupportActionBar();
                actionBar.e0(true);
                actionBar.g0(R.drawable.ic_close);
            }

            // Only on a fresh start. After recreation the fragment manager restores the fragment
            // that was shown, so creating it again here would add a second one.
            if (savedInstanceState == null) {
                final String[] items = this.getIntent().getStringArrayExtra("key_letter_ids");
                final String staffId = this.getIntent().getStringExtra("key_staff_id");
                // This extra is optional. Null passes through and is then left out of the
                // fragment's bundle.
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
        // The close icon in the toolbar takes the same path as the back key, so unsaved changes
        // get the same confirmation.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks before leaving only when the fragment in the container holds changes. Setting
     * ignoreBackConfirmation skips every check.
     */
    @Override
    public final void onBackPressed() {

        boolean showConfirmDialog = false;

        if (!this.ignoreBackConfirmation) {

            final Fragment fragmentHost = this.getSupportFragmentManager().findFragmentById(R.id.activity_letter_forward__container);

            if (fragmentHost instanceof LetterForwardReceiversFragment) {
                // compare with initial data

                final LetterForwardReceiversFragment fragment = (LetterForwardReceiversFragment) fragmentHost;
                MessageUtils.hideKeyboard(fragment.B());
                final Object receivers = fragment.recyclerView.getRecyclerView().getAdapter();

                // On the receivers list only the item count is compared with the count at load.
                // For example, loaded with 3 and now 4 asks, but swapping one receiver for another
                // keeps the count and does not ask.
                if (receivers != null && fragment.recyclerView != null) {
                    final int initialCount = (fragment.initialItemCount == 0) ? 0 : fragment.initialItemCount;
                    final int currentCount = fragment.recyclerView.getRecyclerView().getAdapter().b();
                    showConfirmDialog = currentCount != initialCount;
                }
            } else if (fragmentHost instanceof LetterForwardFragment) {
                // compare with edited data

                final LetterForwardFragment fragment = (LetterForwardFragment) fragmentHost;
                MessageUtils.hideKeyboard(fragment.B());

                // Until loading finishes there is nothing to compare, so back is never blocked
                // here.
                if (fragment.isLoaded) {
                    final ForwardRecipientInfo currentData = fragment.editingReceiver;
                    // Non-null means an existing receiver is being edited and is compared with a
                    // freshly built one. Null means a new receiver, where any typed text, any
                    // attachment, an option other than 0 or a time other than -1 counts as a
                    // change.
                    if (currentData != null) {
                        // an existing receiver is being edited

                        // set edited data
                        currentData.selection = fragment.currentSelection;
                        // These assignments write into the receiver object being edited itself,
                        // not into a copy.
                        currentData.options = fragment.currentOptions;
                        currentData.extras = fragment.currentExtras;

                        final ForwardRecipientInfo editedData = fragment.buildReceiver(false);

                        showConfirmDialog = !currentData.equals(editedData);

                        // Attachments are checked separately. Null and empty on both sides count
                        // as unchanged, and a null list on the fragment against a non-empty one
                        // counts as a change.
                        if (!showConfirmDialog) {
                            // attachments changed?
                            if (MessageUtils.isEmpty(fragment.attachments) &&
                                    MessageUtils.isEmpty(currentData.attachments)) {
                                showConfirmDialog = false;
                            } else {
                                showConfirmDialog = fragment.attachments == null
                                        || !fragment.attachments.equals(currentData.attachments);
                            }
                        }
                    } else {
                        // no receiver being edited: any filled field counts as a change
                        showConfirmDialog = !(fragment.firstEditText.getText().toString().isEmpty() &&
                                fragment.secondEditText.getText().toString().isEmpty() &&
                                fragment.thirdEditText.getText().toString().isEmpty() &&
                                fragment.textInputView.getStringText().isEmpty() &&
                                MessageUtils.isEmpty(fragment.attachments) &&
                                fragment.selectedOption == 0 &&
                                fragment.selectedTime == -1);
                    }
                }
            }
        }

        if (!showConfirmDialog) {
            super.onBackPressed();
        } else {
            // show confirm dialog
            final String message = this.getString(CommonStrings.confirm_loosing_data_after_exit_string);

            final AlertDialogFragment dialogFragment = new AlertDialogFragment();
            dialogFragment.message = message;
            dialogFragment.iconResId = 0;
            dialogFragment.negativeButtonText = this.getString(CommonStrings.no);
            dialogFragment.negativeButtonListener = null;
            dialogFragment.positiveButtonText = this.getString(CommonStrings.yes);
            // Only the Yes button gets a listener.
            dialogFragment.positiveButtonListener = new DialogClickListener2(11, LetterForwardActivity.this);
            dialogFragment.cancelable = true;
            dialogFragment.B0(this.getSupportFragmentManager(), "tag_confirm_dialog");
        }
    }

    /**
     * Sends the save action to whichever fragment is in the container. With neither fragment
     * present, nothing happens.
     */
    @Override
    public final void onSaveAction() {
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
     * Passes the intent extras on under the same keys, adding selected_indexes only when present.
     */
    private void forwardReceivers(final String[] forwardLetterInstanceIds, final String staffId, final Serializable indexes) {
        final Fragment fragment = new LetterForwardReceiversFragment();

        final Bundle bundle = new Bundle();
        bundle.putStringArray("key_letter_ids", forwardLetterInstanceIds);
        bundle.putString("key_staff_id", staffId);
        if (indexes != null)
            bundle.putSerializable("selected_indexes", indexes);
        fragment.q0(bundle);

        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
        fragmentTransaction.j(R.id.activity_letter_forward__container, fragment, "tag_fragment_letter_forward_receivers");
        fragmentTransaction.e(false);
    }

    /**
     * A null editingReceiver means a new receiver. The file token is optional, but
     * selectedReceivers is stored even when null.
     */
    public final void forwardLetter(final int requestCode, final String staffId, final ForwardRecipientInfo editingReceiver, final ArrayList selectedReceivers, final FileSelection fileToken) {
        final Fragment fragment = new LetterForwardFragment();

        final Bundle bundle = new Bundle();
        bundle.putInt("key_request_code", requestCode);
        bundle.putString("key_staff_id", staffId);
        if (editingReceiver != null)
            bundle.putSerializable("key_editing_receiver", editingReceiver);
        bundle.putSerializable("key_selected_receivers", selectedReceivers);
        if (fileToken != null)
            bundle.putSerializable("key_file_token", fileToken);
        fragment.q0(bundle);

        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
        fragmentTransaction.j(R.id.activity_letter_forward__container, fragment, "tag_fragment_letter_forward");
        fragmentTransaction.c(null);
        fragmentTransaction.e(false);
    }
}
