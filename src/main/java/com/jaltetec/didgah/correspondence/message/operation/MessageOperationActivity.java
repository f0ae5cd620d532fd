/*
 * Hosts the message compose screen for creating, forwarding, replying and replying to all.
 * onCreate picks the toolbar title from the operation type extra and, on first creation only,
 * copies the intent extras into the arguments of a new MessageOperationFragment; after recreation
 * it finds the retained fragment in the content container. refresh either starts the configuration
 * fetch or refills the fragment's views, depending on its dataLoaded and loading flags.
 * onBackPressed compares the form with what the fragment loaded and asks for confirmation before
 * closing when anything differs.
 */
package com.jaltetec.didgah.correspondence.message.operation;

import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.correspondence.click.DialogClickListener2;
import app.correspondence.message.MessageDraft;
import app.correspondence.message.MessageOperationType;
import app.correspondence.message.MessageResponse;
import app.correspondence.message.UserChip;

import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.correspondence.R;

import correspondence.recipient.CorrespondenceConfiguration;

import java.util.ArrayList;

import util.MessageUtils;

import resources.CommonStrings;

public class MessageOperationActivity extends BaseActivity {

    public MessageOperationFragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_operation);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        }

        // The extra holds an enum ordinal; without it the first constant is used, and a value
        // outside the enum's range throws ArrayIndexOutOfBoundsException.
        final MessageOperationType OPERATION_TYPE = MessageOperationType
                .values()[getIntent().getIntExtra("key_operation_type", 0)];
        final String title;

        switch (OPERATION_TYPE) {

            case TYPE_CREATE:
                title = getString(R.string.create_message);
                break;
            case TYPE_FORWARD:
                title = getString(R.string.forward);
                break;
            case TYPE_REPLY:
                title = getString(R.string.reply);
                break;
            case TYPE_REPLY_TO_ALL:
                title = getString(R.string.reply_to_all);
                break;
            default:
                // Any constant not listed above ends here, so a new operation type needs its own
                // title case.
                throw new IncompatibleClassChangeError();
        }

        setTitle(title);

        // Only on first creation: after recreation the fragment manager restores the fragment, and
        // building another here would replace it along with its loaded data.
        if (savedInstanceState == null) {

            //noinspection ConstantConditions
            final String messageId = getIntent().getStringExtra("key_enc_message_id");
            //noinspection ConstantConditions
            final String messageInstanceId = getIntent().getStringExtra(
                    "key_enc_message_instance_id");
            final boolean showAttachment = getIntent().getBooleanExtra(
                    "key_show_attachment", false);
            // Read from the same extra as OPERATION_TYPE, so both hold the same constant.
            final MessageOperationType operationType = MessageOperationType
                    .values()[getIntent().getIntExtra("key_operation_type", 0)];

            MessageOperationFragment fragment = new MessageOperationFragment();

            Bundle arguments = new Bundle();
            arguments.putString("key_enc_message_id", messageId);
            arguments.putString("key_enc_message_instance_id", messageInstanceId);
            arguments.putBoolean("key_show_attachment", showAttachment);
            arguments.putInt("key_operation_type", operationType.ordinal());
            fragment.setArguments(arguments);

            // Kept in the field because refresh and onBackPressed read the fragment's state
            // directly.
            this.fragment = fragment;

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(
                    R.id.activity_message_operation__content,
                    this.fragment,
                    "tag_fragment_messag_operation"
            );
            fragmentTransaction.commit();
        }
        else
            this.fragment = (MessageOperationFragment) getSupportFragmentManager().findFragmentById(R.id.activity_message_operation__content);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // noinspection ConstantConditions
        if (item.getItemId() == android.R.id.home) {
            // The up button goes through onBackPressed so it gets the same unsaved-changes check
            // as the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void refresh() {
        // Nothing to do before the fragment exists or while it is detached.
        if (fragment == null || fragment.getActivity() == null)
            return;

        // Until data is loaded the configuration fetch is started with the fragment's dataManager
        // and speechListener. After a configuration change the retained fragment keeps dataLoaded,
        // but its onViewCreated sets loading again, so the else branch refills the new views
        // without fetching.
        if (!fragment.dataLoaded) {
            if (fragment.getActivity() != null)
                CorrespondenceConfiguration.fetchConfiguration(6, fragment.getActivity(), fragment.getActivity().getApplication(),
                        fragment.dataManager, fragment.speechListener);
        }
        else if (fragment.loading)
            fragment.populateViews();
    }

    @Override
    public final void onBackPressed() {
        // With no fragment or no loaded data there is nothing the user could lose, so the screen
        // closes directly.
        if (fragment == null || !fragment.dataLoaded) {
            finish();
            return;
        }

        // leave without confirmation only when nothing has been changed
        boolean exit;

        if (fragment.operationType == MessageOperationType.TYPE_CREATE) {
            // For a new message, leaving without asking needs every receiver field, subject and
            // body to be empty, the read-receipt switch off, and the attachment list to have no
            // adapter or no items.
            exit = fragment.toReceiversView.getText().toString().isEmpty()
                    && fragment.ccReceiversView.getText().toString().isEmpty()
                    && fragment.bccReceiversView.getText().toString().isEmpty()
                    && !fragment.requestReadReceiptSwitch.isChecked()
                    && fragment.subjectEditText.getStringText().isEmpty()
                    && fragment.bodyEditText.getStringText().isEmpty()
                    && (fragment.attachmentRecyclerView.getAdapter() == null || fragment.attachmentRecyclerView.getAdapter().getItemCount() == 0);
        }
        else {

            // The receiver texts held by the fragment are copied into the loaded model so the
            // checks below can compare messageModel.toText, ccText and bccText with the form.
            fragment.messageModel.toText = fragment.toText;
            fragment.messageModel.ccText = fragment.ccText;
            fragment.messageModel.bccText = fragment.bccText;

            MessageDraft formData = fragment.collectFormData();
            MessageResponse messageModel = fragment.messageModel;

            // Stays false, so the dialog is shown, when there is no loaded model.
            exit = false;

            if (messageModel != null) {
                ArrayList<UserChip> toList = messageModel.toReceivers;
                ArrayList<UserChip> ccList = messageModel.ccReceivers;
                ArrayList<UserChip> bccList = messageModel.bccReceivers;
                String body = messageModel.body;
                String subject = messageModel.subject;

                // Each flag is the negation of MessageUtils.isOnlyOneNull on the loaded value and
                // the form value; exit needs all five plus a read-receipt switch that is off.
                boolean same = !MessageUtils.isOnlyOneNull(toList, formData.toReceivers);
                boolean same2 = !MessageUtils.isOnlyOneNull(ccList, formData.ccReceivers);
                boolean same3 = !MessageUtils.isOnlyOneNull(bccList, formData.bccReceivers);
                boolean same4 = !MessageUtils.isOnlyOneNull(subject, formData.subject);
                boolean same5 = !MessageUtils.isOnlyOneNull(body, formData.body);

                exit = same && same2 && same3 && same4 && same5 &&
                        !formData.requestReadReceipt;

                // Each following block runs only while exit is still true, so the first difference
                // found settles the result. Two null subjects count as unchanged; otherwise the
                // loaded subject must equal the typed one.
                if (exit) {
                    if (formData.subject == null && subject == null)
                        exit = true;
                    else exit = subject.equals(formData.subject);
                }

                // The loaded body is HTML while the form holds the displayed text, so the body is
                // converted with Html.fromHtml before comparing.
                if (exit) {
                    if (formData.body == null && body == null)
                        exit = true;
                    else exit = Html.fromHtml(body).toString().equals(formData.body);
                }
                // Receivers are compared through the text of the receiver fields, not through the
                // chip lists.
                if (exit) {
                    if (formData.toReceivers == null && toList == null)
                        exit = true;
                    else exit = messageModel.toText.equals(formData.toText);
                }
                if (exit) {
                    if (formData.ccReceivers == null && ccList == null)
                        exit = true;
                    else exit = messageModel.ccText.equals(formData.ccText);
                }
                // Unlike to and cc, a null saved bcc text counts as unchanged whatever the form
                // holds.
                if (exit) {
                    if (formData.bccReceivers == null && bccList == null)
                        exit = true;
                    else exit = messageModel.bccText == null || messageModel.bccText.equals(formData.bccText);
                }
                // Last, the loaded attachments must equal the fragment's attachmentList.
                if (exit) {
                    exit = fragment.messageModel != null &&
                            fragment.messageModel.attachments.equals(fragment.attachmentList);
                }
            }
        }

        // Any difference keeps the screen open and shows the confirm dialog about losing data,
        // with this activity passed to its listener.
        if (exit)
            finish();
        else
            MessageUtils.showConfirmDialog(MessageOperationActivity.this, CommonStrings.confirm_loosing_data_after_exit_string, new DialogClickListener2(10, MessageOperationActivity.this));
    }
}
