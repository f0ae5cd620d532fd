/*
 * Hosts the draft forward or reply screen and guards leaving it with unsaved input. onCreate needs
 * the staff id, draft id and mode extras. On first creation it passes them, plus
 * remove_from_cartable and selected_index, to a new DraftForwardReplyFragment; without them it
 * logs an error and finishes. The back button and the toolbar home button both go through
 * onBackPressed, which checks the fragment's fields for any change. refresh either prepares the
 * fragment's presenter by mode and fetches configuration, or updates the view after setup.
 */
package com.jaltetec.didgah.correspondence.draft.forwardreply;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.emoji2.text.PreferenceStore;
import androidx.fragment.app.FragmentTransaction;

import app.controller.CallbackAdapter;
import app.correspondence.click.DialogClickListener2;
import app.documentmanager.config.DocumentManagerConfig;
import app.log.AppLogger;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.configuration.model.StaffInfoModel;

import correspondence.recipient.CorrespondenceConfiguration;
import correspondence.recipient.StaffRecipientChip;

import util.MessageUtils;

import resources.CommonStrings;

public class DraftForwardReplyActivity extends BaseActivity {

    /**
     * Set in onCreate, either newly built or restored from the container. It stays null when
     * required extras are missing, and every method checks for that.
     */
    public DraftForwardReplyFragment forwardReplyFragment;

    @Override
    public final void onBackPressed() {
        if (forwardReplyFragment != null) {
            // The test below picks its first branch when signatureInitialized is set and mode is
            // 1. In that branch the form is unchanged only if all of these hold: initialIndex is
            // -1, the receiver field is empty, and the signature switch is on exactly when a last
            // selected signature index (0 or more) exists, with the chosen index equal to it. The
            // description must also be empty, and the explanation must be empty when the quoted
            // body is not editable, or equal the presenter title when it is editable.
            final boolean initialized = forwardReplyFragment.signatureInitialized;
            // Leave without confirmation only when nothing has been changed
            if ((initialized && forwardReplyFragment.mode == 1 &&
                    forwardReplyFragment.initialIndex == -1 &&
                    forwardReplyFragment.receiverChips.getText().toString().isEmpty() &&
                    (forwardReplyFragment.getLastSelectedSignatureIndex() < 0 || forwardReplyFragment.signatureSwitch.isChecked()) &&
                    (forwardReplyFragment.getLastSelectedSignatureIndex() >= 0 || !forwardReplyFragment.signatureSwitch.isChecked()) &&
                    (forwardReplyFragment.getLastSelectedSignatureIndex() < 0 || forwardReplyFragment.selectedSignatureIndex == forwardReplyFragment.getLastSelectedSignatureIndex()) &&
                    forwardReplyFragment.descriptionEditText.getStringText().isEmpty() &&
                    (forwardReplyFragment.forwardConfig.quotedBodyNotEditable && TextUtils.isEmpty(forwardReplyFragment.newExplanationEditText.getText()) ||
                            (!forwardReplyFragment.forwardConfig.quotedBodyNotEditable &&
                                    forwardReplyFragment.newExplanationEditText.getStringText().equals(forwardReplyFragment.presenter.getTitle())))) ||

                    (!(initialized && forwardReplyFragment.mode == 1) &&
                            (!initialized || forwardReplyFragment.presenter.buildModel(forwardReplyFragment.receivers).equals(forwardReplyFragment.receiverChips.getTokens().isEmpty() ? new StaffRecipientChip(new StaffInfoModel()) : (StaffRecipientChip) forwardReplyFragment.receiverChips.getTokens().get(0))) &&
                            (forwardReplyFragment.getLastSelectedSignatureIndex() < 0 || forwardReplyFragment.signatureSwitch.isChecked()) &&
                            (forwardReplyFragment.getLastSelectedSignatureIndex() >= 0 || !forwardReplyFragment.signatureSwitch.isChecked()) &&
                            (forwardReplyFragment.getLastSelectedSignatureIndex() < 0 || forwardReplyFragment.selectedSignatureIndex == forwardReplyFragment.getLastSelectedSignatureIndex()) &&
                            forwardReplyFragment.copyAttachmentsSwitch.isChecked() &&
                            forwardReplyFragment.descriptionEditText.getStringText().isEmpty() &&
                            (forwardReplyFragment.forwardConfig.quotedBodyNotEditable && TextUtils.isEmpty(forwardReplyFragment.newExplanationEditText.getText()) ||
                                    (!forwardReplyFragment.forwardConfig.quotedBodyNotEditable &&
                                            forwardReplyFragment.newExplanationEditText.getStringText().equals(forwardReplyFragment.presenter.getTitle()))))) {
                // This is also reached through the second branch, which covers every other case.
                // When signatureInitialized is set, the presenter's model of receivers must equal
                // the first receiver chip, or a chip from an empty StaffInfoModel if there are
                // none. The same signature, description and explanation rules apply, and copy
                // attachments must still be switched on.
                super.onBackPressed();
            } else {
                // Any change from the starting state ends here, and the confirmation dialog's
                // clicks go to a DialogClickListener2 built with 10 and this activity.
                MessageUtils.showConfirmDialog(this, CommonStrings.confirm_loosing_data_after_exit_string,
                        new DialogClickListener2(10, this));
            }
        } else {
            // Without a fragment there is no form state to compare, so back goes ahead directly.
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_draft_forward);

        // All three extras must be present. If one is missing, the activity logs an error and
        // finishes, with its content view set but no fragment.
        if (getIntent().hasExtra("key_staff_id") && getIntent().hasExtra("key_draft_id") && getIntent().hasExtra("key_mode")) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            this.setSupportActionBar(toolbar);
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
            }
            // Mode 1 gets the forward title and mode 0 the reply title; any other mode keeps the
            // default title.
            if (getIntent().getIntExtra("key_mode", -1) == 1)
                this.setTitle(R.string.activity_draft_forward_title);
            else if (getIntent().getIntExtra("key_mode", -1) == 0)
                this.setTitle(R.string.activity_draft_reply_title);

            if (savedInstanceState == null) {
                final String draftId = getIntent().getStringExtra("key_draft_id");
                final String staffId = getIntent().getStringExtra("key_staff_id");
                final int mode = getIntent().getIntExtra("key_mode", -1);
                // When absent, these extras default to false and -1, and the fragment receives
                // those defaults.
                final boolean removeFromCartable = getIntent().getBooleanExtra("remove_from_cartable", false);
                final int selectedIndex = getIntent().getIntExtra("selected_index", -1);

                final DraftForwardReplyFragment fragment = new DraftForwardReplyFragment();
                final Bundle arguments = new Bundle();
                arguments.putString("key_draft_id", draftId);
                arguments.putString("key_staff_id", staffId);
                arguments.putInt("key_mode", mode);
                arguments.putBoolean("remove_from_cartable", removeFromCartable);
                arguments.putInt("selected_index", selectedIndex);
                fragment.setArguments(arguments);
                forwardReplyFragment = fragment;
                final FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                // The fragment is added without a tag, so the recreation branch finds it by
                // container id instead.
                transaction.replace(R.id.activity_draft_forward__fragment_forward_container, forwardReplyFragment, null);
                transaction.commit();
            } else {
                // Reusing the restored fragment keeps its field state, which onBackPressed and
                // refresh read directly.
                forwardReplyFragment = (DraftForwardReplyFragment) this.getSupportFragmentManager().findFragmentById(R.id.activity_draft_forward__fragment_forward_container);
            }

        } else {
            AppLogger.getInstance().error("DraftForwardReplyActivity.onCreate()", "LetterInstanceId or staffId or mode is null");
            finish();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home button, shown as a close icon, runs the same unsaved-changes check as the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void refresh() {
        // Skipped while the fragment is detached, since both finishing the activity and fetching
        // configuration need its activity.
        if (forwardReplyFragment != null && forwardReplyFragment.getActivity() != null) {
            // Until signatureInitialized is set, each refresh sets up the presenter and fetches
            // configuration. After that, refresh only calls updateView while isLoading is true,
            // and otherwise does nothing.
            if (!forwardReplyFragment.signatureInitialized) {
                final int mode = forwardReplyFragment.mode;
                // Mode 1 gets a PreferenceStore presenter and mode 0 a CallbackAdapter built with
                // 21. Any other mode leaves whatever presenter the fragment already had.
                if (mode == 1)
                    forwardReplyFragment.presenter = new PreferenceStore();
                else if (mode == 0)
                    forwardReplyFragment.presenter = new CallbackAdapter(21);
                // Missing ids or a null presenter, such as an unknown mode with no earlier
                // presenter, log all four values and close the activity instead of fetching.
                if (forwardReplyFragment.draftId == null || forwardReplyFragment.staffId == null
                        || forwardReplyFragment.presenter == null) {
                    AppLogger.getInstance().error("DraftForwardReplyFragment.onViewCreated",
                            "draft id or staff id or controller is null: " + forwardReplyFragment.draftId + " - "
                                    + forwardReplyFragment.staffId + " - " + forwardReplyFragment.presenter + " - "
                                    + forwardReplyFragment.mode);
                    forwardReplyFragment.getActivity().finish();
                    return;
                }
                // Fetches configuration with 0, the activity, its application and that
                // application's DocumentManagerConfig, passing the fragment's speechListener.
                if (forwardReplyFragment.getActivity() != null)
                    CorrespondenceConfiguration.fetchConfiguration(0, forwardReplyFragment.getActivity(), forwardReplyFragment.getActivity().getApplication(),
                            DocumentManagerConfig.forVersion(forwardReplyFragment.getActivity().getApplication()),
                            forwardReplyFragment.speechListener);
            } else if (forwardReplyFragment.isLoading)
                forwardReplyFragment.updateView();
        }
    }
}
