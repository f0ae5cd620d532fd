/*
 * Routes a click to one of several behaviours, chosen by the integer type fixed at construction,
 * with target holding the object that behaviour acts on. onClick casts target to the class the
 * chosen case expects, so type and target must be paired correctly or the cast throws
 * ClassCastException. The cases open screens and dialogs, copy text, start or stop voice
 * recording, show the keyboard or refresh a list. Any type without its own case calls perform on
 * an ActionCallback. Both fields are final, so one instance keeps one behaviour for its whole
 * life, and DialogShowListener creates the type 0 instance for a dialog's positive button.
 */
package app.callbacks;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;
import com.jaltetec.didgah.common.onboarding.OnBoardingFragment;
import com.jaltetec.didgah.common.signature.Signature;
import com.jaltetec.didgah.common.ui.BaseActivity;
import com.jaltetec.didgah.common.ui.VoiceRecorderFragment;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.draft.send.ReferencesFragment;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;
import com.jaltetec.didgah.correspondence.letter.archive.PersonalLetterArchiveSearchFragment;
import com.jaltetec.didgah.correspondence.message.operation.MessageOperationFragment;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;
/* left out: library role, see the note above and the README
import com.google.android.material.textfield.ClearTextEndIconDelegate;
import com.google.android.material.textfield.DropdownMenuEndIconDelegate;
import com.google.android.material.textfield.PasswordToggleEndIconDelegate;
*/

import app.util.ActionCallback;
import app.ui2.DispatchHolder;
import app.filepicker.AddFileBottomSheet;
import app.filepicker.BottomSheetFragment;
import app.filepicker.AlertDialogFragment;
import app.filepicker.BottomSheetViewHolder;
import app.filepicker.BottomSheetListener;
import correspondence.recipient.CorrespondenceCommand;
import app.terminate.TerminateWithCommentDialog;
import listeners.ItemClickDispatcher;
import session.SubscriptionType;
import util.MessageUtils;

import java.io.IOException;

public final class ClickDispatcher implements View.OnClickListener
{
    /**
     * Selects the switch case in onClick. Values with no case fall to the default branch, which
     * needs target to be an ActionCallback.
     */
    public final int type;
    /**
     * The object the selected case casts and works on. Its required class depends on type, for
     * example ConvertDraftDialog for 0 and a plain View for 11.
     */
    public final Object target;
    public ClickDispatcher(int type, Object target)
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view)
    {
        // Most cases that need an activity skip their work when getActivity() returns null, that
        // is when the fragment is detached. A click in that state then does nothing rather than
        // throwing.
        switch (type)
        {
            case 0:
            {
                // DialogShowListener installs this case on the dialog's positive button once the
                // dialog is shown, so it replaces that button's default handling.
                ConvertDraftDialog dialog = (ConvertDraftDialog) target;
                if (dialog.getActivity() != null)
                {
                    TargetType type = dialog.getTargetType();
                    SubscriptionType subscriptionType = ((BaseApplication) dialog.getActivity().getApplication()).subscriptionType;
                    // Type is compared first in each clause, so at most one clause matches, and
                    // only that clause's checkAccess runs. TargetType values other than these three
                    // do nothing.
                    if (
                            (type == TargetType.TARGET_TYPE_PENDING_LETTER && ((BaseActivity) dialog.getActivity()).checkAccess(dialog.draftInfoLoader.checkConvertDraftToPendingLetterAccess(subscriptionType), CorrespondenceCommand.ConvertDraftToPendingLetter, null)) ||
                                    (type == TargetType.TARGET_TYPE_INTERNAL && ((BaseActivity) dialog.getActivity()).checkAccess(dialog.draftInfoLoader.checkConvertDraftToInternalLetterAccess(subscriptionType), CorrespondenceCommand.ConvertDraftToInternalLetter, null)) ||
                                    (type == TargetType.TARGET_TYPE_OUTGOING && ((BaseActivity) dialog.getActivity()).checkAccess(dialog.draftInfoLoader.checkConvertDraftToOutgoingLetterAccess(subscriptionType), CorrespondenceCommand.ConvertDraftToOutgoingLetter, null)))
                    {
                        // Packs the conversion request into a fresh ChildViewHelper(0) stored on
                        // the dialog: the selected draft, the selected signature, the target type,
                        // the encrypted draft id and the secretarial id. A new helper is built on
                        // each allowed click, so the values reflect the selection at click time.
                        dialog.convertListener = new ChildViewHelper(0);
                        dialog.convertListener.values = dialog.getSelectedDraft();
                        dialog.convertListener.source = dialog.getSelectedSignature();
                        // Stores the enum ordinal, so the value depends on the declaration order
                        // of TargetType.
                        dialog.convertListener.index = dialog.getTargetType().ordinal();
                        dialog.convertListener.storage = dialog.encDraftId;
                        dialog.convertListener.host = dialog.selectedSecretarialId;
                        // Authentication starts only when a signature is selected. With no
                        // signature the listener is stored on the dialog but nothing more happens
                        // in this click.
                        if ((Signature) dialog.convertListener.source != null)
                        {
                            // The shared DispatchHolder is created lazily with (19, false) on the
                            // first signed conversion and reused by later clicks.
                            if (DispatchHolder.instance == null)
                                DispatchHolder.instance = new DispatchHolder(19, false);
                            DispatchHolder.instance.authenticate(dialog, dialog.getActivity());
                        }
                    }
                }
            }
            break;
            case 1:
            {
                // Case 1 swaps the send-draft container's content for a new archive search
                // fragment.
                ReferencesFragment fragment = (ReferencesFragment) target;
                if (fragment.getActivity() != null)
                {
                    PersonalLetterArchiveSearchFragment replaceFragment = new PersonalLetterArchiveSearchFragment();
                    FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.activity_send_draft__container, replaceFragment, null);
                    // The back-stack entry lets Back pop the archive search and restore the
                    // previous fragment in the container instead of leaving the activity.
                    transaction.addToBackStack("key_letter_archive");
                    transaction.commit();
                }
            }
            break;
            case 2:
            {
                // Case 2 leaves onboarding. It starts CorrespondenceActivity and then finishes the
                // current activity, so Back from the new screen does not return to onboarding.
                OnBoardingFragment fragment = (OnBoardingFragment) target;
                if (fragment.getActivity() != null)
                {
                    FragmentActivity activity = fragment.getActivity();
                    Intent intent = new Intent(activity, CorrespondenceActivity.class);
                    fragment.startActivity(intent);
                    fragment.getActivity().finish();
                }
            }
            break;
            // Library role (material ClearTextEndIconDelegate click, package-private in Material): out of the build, see README.
/* left out: library role, see the note above and the README
            case 3:
            {
                ClearTextEndIconDelegate textField = (ClearTextEndIconDelegate) target;
                if (textField.editText != null)
                {
                    Editable text = textField.editText.getText();
                    if (text != null)
                        text.clear();
                    // Refreshes the end icon after the field is emptied.
                    textField.refreshIconState();
                }
            }
            break;
*/
            // Library role (material DropdownMenuEndIconDelegate click, package-private in Material): out of the build, see README.
/* left out: library role, see the note above and the README
            case 4:
                ((DropdownMenuEndIconDelegate) target).showHideDropdown();
                break;
*/
            // Library role (material PasswordToggleEndIconDelegate click, package-private in Material): out of the build, see README.
/* left out: library role, see the note above and the README
            case 5:
            {
                PasswordToggleEndIconDelegate textField = (PasswordToggleEndIconDelegate) target;
                if (textField.editText != null)
                {
                    // Changing the transformation method moves the cursor, so its position is read
                    // before the toggle.
                    int selectionEnd = textField.editText.getSelectionEnd();
                    if (textField.editText != null && textField.editText.getTransformationMethod() instanceof PasswordTransformationMethod)
                        textField.editText.setTransformationMethod(null);
                    else
                        textField.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Keep the cursor position.
                    if (selectionEnd >= 0)
                        textField.editText.setSelection(selectionEnd);
                    textField.refreshIconState();
                }
            }
            break;
*/
            case 6:
            {
                // Case 6 copies the letter's last forwarded comment. letterDetails is read before
                // the activity check, so it must be non-null whenever this listener can fire.
                String comment = ((LetterDetailFragment) target).letterDetails.lastForwardedComments;
                if (((LetterDetailFragment) target).getActivity() != null)
                {
                    ClipboardManager clipboard = (ClipboardManager) ((LetterDetailFragment) target).getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // When the clipboard service is unavailable, nothing is copied and no toast is
                    // shown. The toast appears only after setPrimaryClip, under the clip label
                    // "Last Forward Comment".
                    if (clipboard != null)
                    {
                        ClipData clip = ClipData.newPlainText("Last Forward Comment", comment);
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(((LetterDetailFragment) target).getActivity(), ((LetterDetailFragment) target).getString(R.string.last_forward_comment_copied_message), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            case 7:
            {
                PersonalLetterArchiveSearchFragment fragment = (PersonalLetterArchiveSearchFragment) target;
                // Case 7 reloads the staff list through the fragment's view model and repository.
                // getActivity() is dereferenced directly here, so the fragment must be attached
                // when the click arrives.
                fragment.viewModel.loadStaffs(fragment.getActivity().getApplication(), fragment.repository);
            }
            break;
            case 8:
            {
                // Case 8 handles a tap on a bottom sheet row. The sheet is dismissed first, and
                // then the listener, if one is set, receives the item at the holder's adapter
                // position.
                BottomSheetViewHolder holder = (BottomSheetViewHolder) target;
                BottomSheetFragment fragment = holder.fragment;
                fragment.dismiss();
                BottomSheetListener listener = fragment.bottomSheetListener;
                // With no listener set, the tap only dismisses the sheet.
                if (listener != null)
                    listener.onItemSelected(fragment.items.get(holder.getAdapterPosition()));
            }
            break;
            case 9:
            {
                // Case 9 toggles recording. recordingPending true means a recording is running, so
                // the click stops it and returns the file to the caller. Otherwise the click
                // starts a new recording.
                VoiceRecorderFragment voiceRecorderFragment = (VoiceRecorderFragment) target;
                if (voiceRecorderFragment.recordingPending)
                {
                    if (voiceRecorderFragment.getActivity() != null)
                        if (voiceRecorderFragment.recordingPending)
                        {
                            // Stops the timer and the recorder, releases the recorder and nulls
                            // it, so the next start builds a fresh MediaRecorder rather than
                            // reusing a released one.
                            voiceRecorderFragment.chronometer.stop();
                            voiceRecorderFragment.recorder.stop();
                            voiceRecorderFragment.recorder.release();
                            voiceRecorderFragment.recorder = null;
                            voiceRecorderFragment.recordButton.setImageResource(R.drawable.ic_voice_record_start);
                            voiceRecorderFragment.recordingPending = false;

                            // The FileProvider authority is the package name plus the intent's
                            // suffix extra, or ".cyrotra.fileprovider" when the extra is
                            // absent. getUriForFile throws IllegalArgumentException for an
                            // authority with no matching provider.
                            String authority = voiceRecorderFragment.getActivity().getPackageName();
                            authority = authority + (voiceRecorderFragment.getActivity().getIntent().hasExtra("key_authority_suffix") ? voiceRecorderFragment.getActivity().getIntent().getStringExtra("key_authority_suffix") : ".cyrotra.fileprovider");
                            // The result carries a content URI for outputFile and the file's
                            // length in bytes under "key_voice_recorded_file_size". Finishing with
                            // RESULT_OK hands both to whoever started this activity.
                            Intent intent = new Intent();
                            intent.setData(FileProvider.getUriForFile(voiceRecorderFragment.getActivity(), authority, voiceRecorderFragment.outputFile));
                            intent.putExtra("key_voice_recorded_file_size", voiceRecorderFragment.outputFile.length());
                            voiceRecorderFragment.getActivity().setResult(Activity.RESULT_OK, intent);
                            voiceRecorderFragment.getActivity().finish();
                        }
                }
                else
                {
                    if (voiceRecorderFragment.getActivity() != null)
                    {
                        // Each recording gets a new MediaRecorder. createAudioFile is expected to
                        // set outputFile, which setOutputFile and the stop branch both read.
                        voiceRecorderFragment.recorder = new MediaRecorder();
                        try
                        {
                            voiceRecorderFragment.createAudioFile();
                        }
                        catch (IOException e)
                        {
                            // If the file cannot be created, the new recorder is released and
                            // cleared, an error toast is shown and onClick returns.
                            // recordingPending stays false, so the next click tries to start
                            // again.
                            voiceRecorderFragment.recorder.release();
                            voiceRecorderFragment.recorder = null;
                            Toast.makeText(voiceRecorderFragment.getActivity(), R.string.fragment_voice_recorder__error_start_recorder_voice, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Records mono AAC in an ADTS stream at 44100 Hz and 192000 bit/s. At that
                        // rate the stream grows by about 192000 / 8 = 24000 bytes per second,
                        // roughly 1.44 MB per minute.
                        voiceRecorderFragment.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        voiceRecorderFragment.recorder.setOutputFile(voiceRecorderFragment.outputFile.getPath());
                        voiceRecorderFragment.recorder.setAudioChannels(1);
                        voiceRecorderFragment.recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                        voiceRecorderFragment.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        voiceRecorderFragment.recorder.setAudioSamplingRate(44100);
                        voiceRecorderFragment.recorder.setAudioEncodingBitRate(192000);
                        try
                        {
                            // prepare and start can throw. Any exception releases and clears the
                            // recorder and shows the same toast, and the button icon, timer and
                            // flag below change only after start succeeds.
                            voiceRecorderFragment.recorder.prepare();
                            voiceRecorderFragment.recorder.start();
                            voiceRecorderFragment.recordButton.setImageResource(R.drawable.ic_voice_record_stop);
                            voiceRecorderFragment.chronometer.start();
                            // Resetting the base to the current elapsed time makes the chronometer
                            // count from zero for this recording.
                            voiceRecorderFragment.chronometer.setBase(SystemClock.elapsedRealtime());
                            // Set last, so the flag is true only once the recorder is actually
                            // running.
                            voiceRecorderFragment.recordingPending = true;
                        }
                        catch (Exception e)
                        {
                            voiceRecorderFragment.recorder.release();
                            voiceRecorderFragment.recorder = null;
                            Toast.makeText(voiceRecorderFragment.getActivity(), R.string.fragment_voice_recorder__error_start_recorder_voice, Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }
            break;
            case 10:
            {
                // Case 10 lets the user pick one of the dialog's hot keys from a list dialog. The
                // same array is passed to ItemClickDispatcher type 4, so a chosen position maps
                // back to the name shown at that position.
                TerminateWithCommentDialog fragment = (TerminateWithCommentDialog) target;
                // The list is copied into an array before the activity check, so later changes to
                // hotKeys do not alter an open dialog's items.
                String[] hotKeyNames = fragment.hotKeys.toArray(new String[0]);

                if (fragment.getActivity() != null)
                {
                    MessageUtils.hideKeyboard(fragment.getActivity());
                    AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                    alertDialogFragment.setItems(hotKeyNames, new ItemClickDispatcher(4, fragment, hotKeyNames));
                    alertDialogFragment.showDivider = true;
                    // A touch outside closes the dialog without picking an item.
                    alertDialogFragment.cancelableOutside = true;
                    alertDialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "tag_dialog_select_hot_key");
                }
            }
            break;
            case 11:
            {
                // Case 11 uses the target View itself. Focus is requested before showSoftInput
                // because the input method opens for the focused view, and flag 0 asks for no
                // special show behaviour.
                View view1 = (View) target;
                view1.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) view1.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // If the input method service is unavailable, the view still takes focus but no
                // keyboard is requested.
                if (inputMethodManager != null)
                    inputMethodManager.showSoftInput(view1, 0);
            }
            break;
            case 12:
            {
                MessageOperationFragment fragment = (MessageOperationFragment) target;
                if (fragment.getActivity() != null)
                {
                    MessageUtils.hideKeyboard(fragment.getActivity());
                    // Case 12 opens the add-file bottom sheet and keeps it on the fragment. Its
                    // host is set to the fragment's focusListener before the sheet is shown.
                    fragment.attachmentFragment = AddFileBottomSheet.create(0, 1, 2, 3);
                    fragment.attachmentFragment.host = fragment.focusListener;
                    fragment.attachmentFragment.show(fragment.getActivity().getSupportFragmentManager(), "tag_add_attachment_bottom_sheet_dialog");

                    // The allowed and disallowed extension lists are applied only when the file
                    // manager and its validation info both exist, and both lists are lowercased.
                    // Without them the sheet keeps whatever lists create gave it.
                    if (fragment.fileManager != null && fragment.fileManager.fileTypeValidationInfo != null)
                    {
                        fragment.attachmentFragment.allowedExtensions = AddFileBottomSheet.toLowerCaseList(fragment.fileManager.fileTypeValidationInfo.validFileTypes);
                        fragment.attachmentFragment.disallowedExtensions = AddFileBottomSheet.toLowerCaseList(fragment.fileManager.fileTypeValidationInfo.invalidFileTypes);
                    }
                }
            }
            break;
            case 13:
            {
                // Case 13 shows the editor tooltip as an alert dialog. Its text comes from
                // messageRes, since message is cleared, and its single button has the return title
                // and no listener.
                CKEditorFragment fragment = (CKEditorFragment) target;
                if (fragment.getActivity() != null)
                {
                    AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                    alertDialogFragment.messageRes = R.string.fragment_ckeditor_dialog_tooltip_message;
                    alertDialogFragment.message = null;
                    alertDialogFragment.cancelableOutside = true;
                    alertDialogFragment.positiveText = fragment.getString(R.string.dialog__negative_button_title_return);
                    alertDialogFragment.positiveListener = null;
                    // The dialog is shown with an empty fragment tag.
                    alertDialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "");
                }
            }
            break;
            case 14:
            {
                // Case 14 uses the recycler view itself as the target and asks it to refresh its
                // items.
                CustomRecyclerView recyclerView = (CustomRecyclerView) target;
                recyclerView.refreshItems();
            }
            break;
            default:
                ((ActionCallback) target).perform();
        }
    }
}
