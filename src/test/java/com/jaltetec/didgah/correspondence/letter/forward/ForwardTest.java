/*
 * Drives LetterForwardActivity as a user would. A MainScreen opens a letter's detail or a
 * multi-selection and clicks forward, then started() builds the forward activity from the recorded
 * intent and waits for the receiver card. Helpers fill the card: pick() through
 * SelectTokenActivity, type() through suggestions, deadline() through the Jalali day picker, and
 * attach(), openCamera() and voiceRequest() through the Add attachment sheet. send() ends with the
 * tracking status sheet. Results are read on the StandInServer behind screen.server:
 * forwardedFrom() lists the instances created under a given one, and files holds uploaded
 * attachments.
 */
package com.jaltetec.didgah.correspondence.letter.forward;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import android.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import calendar.CalendarType;
import datepicker.DatePickerFragment;

import com.jaltetec.didgah.chipsview.SelectTokenActivity;
import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.MainScreen;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;

import standin.StandInServer;

/**
 * Forwarding a letter from its detail: the receiver card (picked and typed receivers, comment,
 * deadline), the tracking status sheet, the check against earlier receivers, then the send; the
 * stand-in server's letter instances show the result.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {

    MainScreen screen;
    /**
     * Set by started() and reassigned after controller.recreate(); editor(), receivers() and
     * dialog() read its fragment manager.
     */
    LetterForwardActivity forward;
    /**
     * Kept so a test can recreate the forward activity as a rotation does.
     */
    org.robolectric.android.controller.ActivityController<LetterForwardActivity> controller;

    @After
    public void stop() {
        if (screen != null)
            screen.stop();
    }

    /** As ali: opens the letter showing subject from the incoming list, then its forward screen. */
    LetterForwardFragment open(String subject) throws Exception {
        // Each test using this overload forwards on a freshly started server of its own.
        return open(subject, StandInServer.start(0));
    }

    LetterForwardFragment open(String subject, StandInServer server) throws Exception {
        // Logs in as ali on the given server, so a server changed before the call, such as one
        // offering fewer versions, is the one forwarded on.
        screen = new MainScreen("ali", "ali123", server);
        return forwardFromDetail(subject);
    }

    /** Opens the letter showing subject in the list on the main screen, then its forward screen. */
    LetterForwardFragment forwardFromDetail(String subject) throws Exception {
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), subject));
        // Waits until the detail fragment exists, shows subject, and has its forward item present
        // and enabled; clicking earlier could miss the item or find it disabled.
        assertTrue(MainScreen.idleUntil(() -> {
            LetterDetailFragment detail = (LetterDetailFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("detail");
            return detail != null && MainScreen.texts(screen.activity.getWindow().getDecorView()).contains(subject)
                    && shadowOf(screen.activity).getOptionsMenu().findItem(R.id.menu_fragment_letter_detail__item_forward) != null
                    && shadowOf(screen.activity).getOptionsMenu().findItem(R.id.menu_fragment_letter_detail__item_forward).isEnabled();
        }));
        assertTrue(shadowOf(screen.activity).clickMenuItem(R.id.menu_fragment_letter_detail__item_forward));
        return started();
    }

    /** The forward screen the main screen has started, once its receiver card is loaded. */
    LetterForwardFragment started() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the intent instead of starting the activity, so the forward activity
        // is built from it with setup() to bring it through resume.
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(LetterForwardActivity.class.getName(), next.getComponent().getClassName());
        controller = Robolectric.buildActivity(LetterForwardActivity.class, next).setup();
        forward = controller.get();
        // Waiting on initialized, not on the fragment alone, keeps the helpers from filling a card
        // before it is ready.
        assertTrue(MainScreen.idleUntil(() -> editor() != null && editor().initialized));
        return editor();
    }

    LetterForwardFragment editor() {
        // Null while the receivers list is shown in place of the card, which the edit test waits
        // for.
        return (LetterForwardFragment) forward.getSupportFragmentManager().findFragmentByTag("tag_fragment_letter_forward");
    }

    LetterForwardReceiversFragment receivers() {
        // The list of receivers added so far; it also owns the upload dialog the cancel test
        // reads.
        return (LetterForwardReceiversFragment) forward.getSupportFragmentManager().findFragmentByTag("tag_fragment_letter_forward_receivers");
    }

    DialogFragment dialog(String tag) {
        // Null when nothing is shown under tag; the waits test for that null.
        return (DialogFragment) forward.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the field's arrow and checks title in the picker. */
    void pick(TokenCompleteTextView field, String title) throws Exception {
        field.openPicker();
        // The arrow starts SelectTokenActivity for a result; since Robolectric only records it,
        // the picker is built from the same intent.
        ShadowActivity.IntentForResult request = shadowOf(forward).getNextStartedActivityForResult();
        assertEquals(SelectTokenActivity.class.getName(), request.intent.getComponent().getClassName());
        SelectTokenActivity picker = Robolectric.buildActivity(SelectTokenActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the People and Groups sections must be listed before title is looked for.
        assertTrue(MainScreen.texts(picker.getWindow().getDecorView()).containsAll(java.util.List.of("People", "Groups")));
        assertTrue("the picker lists " + title + ": " + MainScreen.texts(picker.getWindow().getDecorView()), MainScreen.click(picker.getWindow().getDecorView(), title));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(picker).clickMenuItem(R.id.menu_fragment_multi_select_token__item_done));
        // The picker's result code and intent are handed back to the forward activity by hand, as
        // Robolectric does not deliver results between activities.
        shadowOf(forward).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the field and takes the first suggestion. */
    void type(TokenCompleteTextView field, String text) throws Exception {
        field.requestFocus();
        // append types after any existing content. Suggestions arrive asynchronously, hence the
        // wait for the adapter to hold one.
        field.append(text);
        assertTrue("a suggestion for " + text, MainScreen.idleUntil(() -> field.getAdapter().getCount() > 0));
        // Position 0 is the first suggestion; the views are passed as null.
        field.onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the deadline on the 10th, a year of months on, in the deadline picker (Jalali, as the form's calendar). */
    void deadline(LetterForwardFragment card) {
        card.deadlineTextView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerFragment picker = (DatePickerFragment) dialog("DatePickerDialog");
        // The picker must use the Jalali calendar before it is driven.
        assertEquals(CalendarType.JALALI, picker.calendar.calendarType);
        AlertDialog days = (AlertDialog) picker.getDialog();
        // Twelve next-month steps from the month shown on opening. Even when opened on the 31st,
        // the 10th twelve months on is over 300 days away, which the forward test checks.
        for (int i = 0; i < 12; i++)
            days.findViewById(R.id.date_picker__button_next_month).performClick();
        assertTrue(MainScreen.click(days.findViewById(R.id.date_picker__grid_days), "10"));
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Add and forward", then picks status in the tracking sheet. */
    void send(String status) throws Exception {
        // The combined add-and-forward item. The tracking status sheet must then show a row for
        // status before that row is tapped.
        assertTrue(shadowOf(forward).clickMenuItem(R.id.menu_fragment_letter_forward__item_add_receiver_and_forward));
        assertTrue("the tracking status sheet shows", MainScreen.idleUntil(() -> dialog("tag_dialog_tracking_statuses") != null
                && dialog("tag_dialog_tracking_statuses").getDialog() != null
                && MainScreen.find(dialog("tag_dialog_tracking_statuses").getDialog().getWindow().getDecorView(), status) != null));
        assertTrue(MainScreen.click(dialog("tag_dialog_tracking_statuses").getDialog().getWindow().getDecorView(), status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<StandInServer.LetterInstance> forwardedFrom(String instanceId) {
        // Scans every instance on the server. Instances with a null parentId never match, because
        // equals is called on instanceId.
        List<StandInServer.LetterInstance> out = new ArrayList<>();
        for (StandInServer.LetterInstance li : screen.server.letterInstances.values())
            if (instanceId.equals(li.parentId))
                out.add(li);
        return out;
    }

    @Test
    public void forwardToAPickedAndATypedReceiver() throws Exception {
        LetterForwardFragment card = open("Network upgrade plan");
        // Sara is picked into To through the picker, and the staff matching Accou is typed into
        // CC.
        pick(card.toTokenView, "Sara Karimi (Secretariat Officer)");
        type(card.ccTokenView, "Accou");
        card.descriptionEditText.setText("Please check the costs.");
        deadline(card);
        // the priority, picked in its list
        card.priorityTextView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Item 1 of the priority list is Urgent, which the server stores as priority 2.
        shadowOf(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Urgent", card.priorityTextView.getText().toString());
        send("In progress");
        // The activity finishing with RESULT_OK marks a completed forward.
        assertTrue("the letter is sent", MainScreen.idleUntil(() -> forward.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(forward).getResultCode());
        List<StandInServer.LetterInstance> sent = forwardedFrom("li1");
        // One instance per receiver: the To receiver has receiveFlag 1 and the CC receiver
        // receiveFlag 2.
        assertEquals(2, sent.size());
        assertEquals("s3", sent.get(0).staffId);
        assertEquals("to", 1, sent.get(0).receiveFlag);
        assertEquals("s5", sent.get(1).staffId);
        assertEquals("cc", 2, sent.get(1).receiveFlag);
        for (StandInServer.LetterInstance li : sent) {
            assertEquals("Please check the costs.", li.comments);
            assertEquals("Urgent", 2, li.priority);
            // The deadline string starts with an ISO date. A margin of 300 days allows for the day
            // of the month the picker opened on.
            assertTrue("a deadline about a year on: " + li.deadline,
                    java.time.LocalDate.parse(li.deadline.substring(0, 10)).isAfter(java.time.LocalDate.now().plusDays(300)));
        }

        // sara, the picked receiver, finds it among her incoming letters
        screen.controller.pause().stop().destroy();
        // a receiver's own device: none of ali's saved settings
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Cleared with commit(), so the next login reads empty stores.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        app.getSharedPreferences("client_config", 0).edit().clear().commit();
        // Sara logs in on the same server, whose letter instances now include the forward.
        MainScreen sara = new MainScreen("sara", "sara123", screen.server);
        assertTrue(sara.rowTexts().contains("Network upgrade plan"));
    }

    /** Answers the alert dialog shown under tag with its button. */
    void answer(String tag, int button) {
        ((androidx.appcompat.app.AlertDialog) dialog(tag).getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receiverWhoHasTheLetterIsConfirmed() throws Exception {
        // ali's second staff already has the budget letter in its incoming folder
        LetterForwardFragment card = open("Annual budget review");
        // The typed receiver is the staff that already holds li4's letter.
        type(card.toTokenView, "Acting");
        // the screen turns: the card is shown again with its receiver
        forward = controller.recreate().get();
        // A visible contentView means the card has been rebuilt; its single To token shows the
        // receiver survived.
        assertTrue(MainScreen.idleUntil(() -> editor().contentView.getVisibility() == View.VISIBLE));
        assertEquals(1, editor().toTokenView.getTokens().size());
        send("Done");
        assertTrue("the check asks to confirm", MainScreen.idleUntil(() -> dialog("tag_duplicate_receiver") != null));
        // Until the duplicate dialog is answered, nothing is forwarded.
        assertTrue(forwardedFrom("li4").isEmpty());
        answer("tag_duplicate_receiver", DialogInterface.BUTTON_POSITIVE);
        assertTrue("forwarded anyway", MainScreen.idleUntil(() -> forward.isFinishing()));
        // After the positive answer the forward to s2 goes through.
        assertEquals("s2", forwardedFrom("li4").get(0).staffId);
    }

    @Test
    public void groupWithAMemberWhoHasTheLetter() throws Exception {
        // Finance Department: ali's second staff (who has the budget letter) and the accountant
        LetterForwardFragment card = open("Annual budget review");
        // A group receiver: the check still finds the member holding the letter and names them in
        // the dialog's first text.
        type(card.toTokenView, "Finance Dep");
        send("Done");
        assertTrue("the check names the member", MainScreen.idleUntil(() -> dialog("tag_duplicate_receiver") != null));
        assertTrue(MainScreen.texts(dialog("tag_duplicate_receiver").getDialog().getWindow().getDecorView()).get(0)
                .contains("- Ali Ahmadi (Acting Finance Manager)"));
        // The negative answer cancels the whole forward, so li4 gets no new child.
        answer("tag_duplicate_receiver", DialogInterface.BUTTON_NEGATIVE);
        assertTrue("not sent", forwardedFrom("li4").isEmpty());
    }

    @Test
    public void earlierReceiverOfTheSenderIsConfirmed() throws Exception {
        // sara forwarded the budget letter to ali's two staffs; she forwards it again from her forwarded folder
        screen = new MainScreen("sara", "sara123");
        // Shows the folder tree, where sara's Forwarded folder can be clicked.
        screen.cartable().showAllItems();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreen.click(screen.cartable().treeRecyclerView, "Forwarded"));
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().contains("Annual budget review")));
        // forwardFromDetail is called directly because the screen is sara's, built here.
        LetterForwardFragment card = forwardFromDetail("Annual budget review");
        type(card.toTokenView, "Head of IT");
        assertTrue(shadowOf(forward).clickMenuItem(R.id.menu_fragment_letter_forward__item_add_receiver_and_forward));
        // The dialogs come in this order: the earlier-receiver confirmation, then the tracking
        // status sheet, then the duplicate check.
        assertTrue("an earlier receiver asks first", MainScreen.idleUntil(() -> dialog("tag_dialog_allowed_receivers") != null));
        answer("tag_dialog_allowed_receivers", DialogInterface.BUTTON_POSITIVE);
        assertTrue(MainScreen.idleUntil(() -> dialog("tag_dialog_tracking_statuses") != null
                && dialog("tag_dialog_tracking_statuses").getDialog() != null));
        assertTrue(MainScreen.click(dialog("tag_dialog_tracking_statuses").getDialog().getWindow().getDecorView(), "Done"));
        // the server's check: ali's Head of IT has it in his incoming folder
        assertTrue(MainScreen.idleUntil(() -> dialog("tag_duplicate_receiver") != null));
        answer("tag_duplicate_receiver", DialogInterface.BUTTON_POSITIVE);
        assertTrue(MainScreen.idleUntil(() -> forward.isFinishing()));
        // A new instance under li3 for staff s1, other than li4, which already existed.
        assertTrue(forwardedFrom("li3").stream().anyMatch(li -> li.staffId.equals("s1") && !li.id.equals("li4")));
    }

    @Test
    public void editedCardAndARepeatedReceiver() throws Exception {
        LetterForwardFragment card = open("Network upgrade plan");
        type(card.toTokenView, "Reza");
        // add_receiver stores the card and shows the receivers list; the card's fragment is
        // removed.
        assertTrue(shadowOf(forward).clickMenuItem(R.id.menu_fragment_letter_forward__item_add_receiver));
        assertTrue(MainScreen.idleUntil(() -> editor() == null && receivers().receiversRecyclerView.isShown()));
        View list = receivers().receiversRecyclerView;
        assertTrue(MainScreen.texts(list).contains("Reza Moradi (Software Engineer)"));

        // the card opens for editing; its comment changes
        assertTrue(MainScreen.click(list, "Reza Moradi (Software Engineer)"));
        assertTrue(MainScreen.idleUntil(() -> editor() != null && editor().initialized));
        editor().descriptionEditText.setText("For your information.");
        // Saving the reopened card updates its row, which then shows the new comment.
        assertTrue(shadowOf(forward).clickMenuItem(R.id.menu_fragment_letter_forward__item_add_receiver));
        assertTrue(MainScreen.idleUntil(() -> editor() == null && MainScreen.texts(list).contains("For your information.")));

        // a second card with the same receiver is refused
        assertTrue(shadowOf(forward).clickMenuItem(R.id.menu_fragment_letter_forward_receivers__item_add_receiver));
        assertTrue(MainScreen.idleUntil(() -> editor() != null && editor().initialized));
        type(editor().toTokenView, "Reza");
        // A receiver already in the list is refused with a dialog; the negative answer leaves the
        // card open.
        assertTrue(shadowOf(forward).clickMenuItem(R.id.menu_fragment_letter_forward__item_add_receiver));
        assertTrue("the refuse dialog", MainScreen.idleUntil(() -> dialog("tag_dialog_not_allowed_receivers") != null));
        answer("tag_dialog_not_allowed_receivers", DialogInterface.BUTTON_NEGATIVE);
        // leaving the card with a receiver typed asks first
        forward.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive answer leaves the card, and the refused receiver is dropped.
        answer("tag_confirm_dialog", DialogInterface.BUTTON_POSITIVE);
        assertTrue(MainScreen.idleUntil(() -> editor() == null));

        // Forwarding from the receivers list shows the tracking status sheet without a further
        // add.
        assertTrue(shadowOf(forward).clickMenuItem(R.id.menu_fragment_letter_forward_receivers__item_forward));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreen.click(dialog("tag_dialog_tracking_statuses").getDialog().getWindow().getDecorView(), "In progress"));
        assertTrue(MainScreen.idleUntil(() -> forward.isFinishing()));
        List<StandInServer.LetterInstance> sent = forwardedFrom("li1");
        // A single instance, to s4, with the edited comment: the edit was kept and the repeated
        // card was not.
        assertEquals(1, sent.size());
        assertEquals("s4", sent.get(0).staffId);
        assertEquals("For your information.", sent.get(0).comments);
    }

    @Test
    public void severalLettersAtOnce() throws Exception {
        screen = new MainScreen("ali", "ali123");
        // A long click starts selection on this row; a plain click then adds the second letter.
        View row = MainScreen.find(screen.list().getRecyclerView(), "Network upgrade plan");
        while (!row.isLongClickable())
            row = (View) row.getParent();
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), "Annual budget review"));
        shadowOf(Looper.getMainLooper()).idle();
        // The selection bar's forward starts the same forward screen for both letters.
        assertTrue(screen.list().cabToolbar.getMenu().performIdentifierAction(R.id.menu_cartable_letter__forward, 0));
        LetterForwardFragment card = started();
        type(card.toTokenView, "Neda");
        assertTrue(shadowOf(forward).clickMenuItem(R.id.menu_fragment_letter_forward__item_add_receiver_and_forward));
        assertTrue("both letters are sent", MainScreen.idleUntil(() -> forward.isFinishing()));
        // Both letters go through the multi-forward path, and each gets an instance for s5.
        assertTrue(screen.server.requestLog.stream().anyMatch(r -> r.contains("/letter/forward/multi")));
        assertEquals("s5", forwardedFrom("li1").get(0).staffId);
        assertEquals("s5", forwardedFrom("li4").get(0).staffId);
    }

    /** With the device's camera app present, picks "Camera" in the card's "Add attachment" sheet: the camera's request. */
    ShadowActivity.IntentForResult openCamera(LetterForwardFragment card) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // An activity with an ACTION_IMAGE_CAPTURE filter and the DEFAULT category is registered,
        // so the capture intent has an activity to resolve to.
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        card.addAttachmentButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreen.click(dialog("tag_add_attachment_bottom_sheet_dialog").getDialog().getWindow().getDecorView(), "Camera"));
        shadowOf(Looper.getMainLooper()).idle();
        // The recorded request carries EXTRA_OUTPUT, the Uri the tests write the photo's bytes to.
        return shadowOf(forward).getNextStartedActivityForResult();
    }

    /** Adds a file of the device to the card through "Add attachment", "File" and the document picker. */
    void attach(LetterForwardFragment card, String name, byte[] bytes) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), name);
        // The file is written to the app's cache dir and shared through the app's FileProvider
        // authority, so the card reads it by a content Uri.
        Files.write(file.toPath(), bytes);
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".cyrotra.fileprovider", file);
        MainScreen.installDocumentPicker("*/*");

        card.addAttachmentButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = dialog("tag_add_attachment_bottom_sheet_dialog").getDialog().getWindow().getDecorView();
        assertTrue(MainScreen.texts(sheet).toString(), MainScreen.click(sheet, "File"));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(forward).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        // The document picker's answer is the file's Uri as the result's data.
        shadowOf(forward).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void attachmentIsUploadedAndSent() throws Exception {
        LetterForwardFragment card = open("Network upgrade plan");
        type(card.toTokenView, "Reza");
        byte[] bytes = "Costs of the new switches: 12,000.".getBytes(StandardCharsets.UTF_8);
        attach(card, "costs.txt", bytes);
        // The file shows in the card's attachment list before sending.
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(card.attachmentsRecyclerView).contains("costs.txt")));
        send("In progress");
        assertTrue("uploaded and sent", MainScreen.idleUntil(() -> forward.isFinishing()));
        // This server takes the file through beginChunkUpload and chunk requests.
        assertTrue("in chunks", screen.server.requestLog.stream().anyMatch(r -> r.contains("/file/upload/beginChunkUpload")));
        StandInServer.LetterInstance sent = forwardedFrom("li1").get(0);
        assertEquals(1, sent.attachments.size());
        // attachments holds keys into server.files, whose name and bytes must match what was
        // picked.
        StandInServer.FileRec file = screen.server.files.get(sent.attachments.get(0));
        assertEquals("costs.txt", file.name);
        assertArrayEquals(bytes, file.bytes);
    }

    @Test
    public void olderServerUploadsInOnePart() throws Exception {
        StandInServer older = StandInServer.start(0);
        // Offering only COMMON is expected to make the upload go in one part, with no
        // beginChunkUpload request.
        older.offerVersions("COMMON");
        LetterForwardFragment card = open("Network upgrade plan", older);
        type(card.toTokenView, "Reza");
        byte[] bytes = "Minutes of the network meeting.".getBytes(StandardCharsets.UTF_8);
        attach(card, "minutes.txt", bytes);
        send("In progress");
        assertTrue("uploaded and sent", MainScreen.idleUntil(() -> forward.isFinishing()));
        assertTrue("in one part", older.requestLog.stream().noneMatch(r -> r.contains("beginChunkUpload")));
        StandInServer.FileRec file = older.files.get(forwardedFrom("li1").get(0).attachments.get(0));
        assertEquals("minutes.txt", file.name);
        assertArrayEquals(bytes, file.bytes);
    }

    /** With a microphone and its permission, the card's "Add attachment", "Voice": the recorder's start. */
    ShadowActivity.IntentForResult voiceRequest(LetterForwardFragment card) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A microphone is declared and RECORD_AUDIO granted up front, so Voice starts the recorder
        // without asking.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        card.addAttachmentButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreen.click(dialog("tag_add_attachment_bottom_sheet_dialog").getDialog().getWindow().getDecorView(), "Voice"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(forward).getNextStartedActivityForResult();
    }

    @Test
    public void recordedVoiceIsSent() throws Exception {
        LetterForwardFragment card = open("Network upgrade plan");
        type(card.toTokenView, "Reza");
        ShadowActivity.IntentForResult request = voiceRequest(card);
        com.jaltetec.didgah.common.ui.VoiceRecorderFragment voice = MainScreen.startRecording(request);
        com.jaltetec.didgah.common.ui.VoiceRecorderActivity recorder = (com.jaltetec.didgah.common.ui.VoiceRecorderActivity) voice.getActivity();
        // recordingPending is set while the recording is under way.
        assertTrue("recording", voice.recordingPending);
        // what the microphone gave, as the device's recorder writes it
        byte[] bytes = "AAC voice note".getBytes(StandardCharsets.UTF_8);
        // The bytes are written into the recorder's output file before stopping, so the bytes sent
        // are known.
        Files.write(voice.outputFile.toPath(), bytes);
        // Pressing record again stops the recording and finishes the recorder with its result.
        voice.recordButton.performClick();
        assertTrue(recorder.isFinishing());
        // The result is handed back by hand, as with the token picker.
        shadowOf(forward).receiveResult(request.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, card.attachments.size());
        // the note plays in the audio sheet
        Uri note = shadowOf(recorder).getResultIntent().getData();
        // ShadowMediaPlayer needs media info for each data source it plays; here a duration of
        // 2000 ms and no preparation delay.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(RuntimeEnvironment.getApplication(), note),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(2000, 0));
        assertTrue(MainScreen.idleUntil(() -> card.attachmentsRecyclerView.isShown()));
        // The attachment row is found by its originalName.
        String title = ((app.files.SmartFile) card.attachments.get(0)).file.originalName;
        assertTrue(title + " in " + MainScreen.texts(card.attachmentsRecyclerView), MainScreen.click(card.attachmentsRecyclerView, title));
        assertTrue("the audio sheet", MainScreen.idleUntil(() -> dialog("tag_audio_player_bottom_sheet_dialog") != null));
        // The sheet starts playing as it opens.
        assertTrue("playing", ((app.filepicker.AudioPlayerFragment) dialog("tag_audio_player_bottom_sheet_dialog")).mediaPlayer.isPlaying());
        dialog("tag_audio_player_bottom_sheet_dialog").dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        send("In progress");
        assertTrue("uploaded and sent", MainScreen.idleUntil(() -> forward.isFinishing()));
        StandInServer.FileRec file = screen.server.files.get(forwardedFrom("li1").get(0).attachments.get(0));
        // The recording keeps an .aac name, and its bytes reach the server unchanged.
        assertTrue(file.name, file.name.endsWith(".aac"));
        assertArrayEquals(bytes, file.bytes);
    }

    @Test
    public void microphonePermissionAskedWithItsReason() throws Exception {
        LetterForwardFragment card = open("Network upgrade plan");
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_MICROPHONE, true);
        // The rationale flag is set and RECORD_AUDIO is not granted, so Voice shows the reason
        // dialog first.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(android.Manifest.permission.RECORD_AUDIO, true);
        card.addAttachmentButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreen.click(dialog("tag_add_attachment_bottom_sheet_dialog").getDialog().getWindow().getDecorView(), "Voice"));
        shadowOf(Looper.getMainLooper()).idle();
        // the reason first, then the system's question
        assertTrue(MainScreen.idleUntil(() -> dialog("tag_dialog_show_rational_permission") != null));
        answer("tag_dialog_show_rational_permission", DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest asked = shadowOf(forward).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The system's answer is given by hand: the permission is granted and
        // onRequestPermissionsResult is called with PERMISSION_GRANTED.
        forward.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Only after the grant is the recorder started.
        ShadowActivity.IntentForResult request = shadowOf(forward).getNextStartedActivityForResult();
        assertEquals("the recorder opens", com.jaltetec.didgah.common.ui.VoiceRecorderActivity.class.getName(),
                request.intent.getComponent().getClassName());
    }

    @Test
    public void photoFromTheCamera() throws Exception {
        LetterForwardFragment card = open("Network upgrade plan");
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult request = openCamera(card);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // the camera writes the photo where it was told
        Uri output = request.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // RESULT_OK with null data: the photo is taken from the output Uri, not from the result
        // intent.
        shadowOf(forward).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, card.attachments.size());
        app.util.FileInfo photo = ((app.files.SmartFile) card.attachments.get(0)).file;
        assertTrue(photo.originalName, photo.originalName.endsWith(".jpg"));
        // The size is the four bytes written to the output Uri.
        assertEquals(4, photo.size);
    }

    @Test
    public void refusedExtension() throws Exception {
        LetterForwardFragment card = open("Network upgrade plan");
        // The file goes through the File path, and exe is a refused type, so nothing is added.
        attach(card, "setup.exe", new byte[] {1, 2, 3});
        DialogFragment refused = dialog("tag_dialog_invalid_file_type");
        assertNotNull(refused);
        // The message names the file and lists the refused types.
        assertEquals("Files of type setup.exe cannot be added. Not allowed file types: exe, bat, cmd.",
                MainScreen.texts(refused.getDialog().getWindow().getDecorView()).get(0));
        assertTrue(card.attachments.isEmpty());
    }

    long chunks() {
        // Counts upload requests under /file/upload other than beginChunkUpload.
        return screen.server.requestLog.stream().filter(r -> r.contains("/file/upload") && !r.contains("beginChunkUpload")).count();
    }

    @Test
    public void uploadShowsItsProgressAndIsCancelled() throws Exception {
        LetterForwardFragment card = open("Network upgrade plan");
        type(card.toTokenView, "Reza");
        // 5 << 19 is 2,621,440 zero bytes; 40% of that is 1,048,576 bytes.
        attach(card, "plans.bin", new byte[5 << 19]);
        // A latch of 1 makes the server hold its answer to a chunk until countDown below.
        screen.server.holdChunks = new java.util.concurrent.CountDownLatch(1);
        send("In progress");
        // the first of three chunks has reached the stand-in, which holds its answer
        assertTrue(MainScreen.idleUntil(() -> chunks() == 1
                && receivers().uploadDialog.progressDialog.getProgress() > 0));
        // One more idle lets the progress text lay out before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.ProgressDialog progress = receivers().uploadDialog.progressDialog;
        List<String> shown = MainScreen.texts(progress.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("40%"));
        // back on the upload dialog
        progress.onBackPressed();
        // The held chunk is released only after the cancel, so any further chunk would show the
        // cancel had no effect.
        screen.server.holdChunks.countDown();
        // Twenty rounds of 100 ms give the server and the main looper time for any further chunk
        // to be sent.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("no further chunk", 1, chunks());
        // No file record, no forward and the activity still open: the cancel stops the whole send.
        assertTrue(screen.server.files.values().stream().noneMatch(f -> f.name.equals("plans.bin")));
        assertTrue("nothing forwarded", forwardedFrom("li1").isEmpty());
        assertTrue(!forward.isFinishing());
    }

    @Test
    public void leavingTheRecorderWhileRecordingIsConfirmed() throws Exception {
        LetterForwardFragment card = open("Network upgrade plan");
        ShadowActivity.IntentForResult request = voiceRequest(card);
        com.jaltetec.didgah.common.ui.VoiceRecorderFragment voice = MainScreen.startRecording(request);
        com.jaltetec.didgah.common.ui.VoiceRecorderActivity recorder = (com.jaltetec.didgah.common.ui.VoiceRecorderActivity) voice.getActivity();
        // back, and "No": still recording
        recorder.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // No keeps the recorder running, still recording with a MediaRecorder in place.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!recorder.isFinishing());
        assertTrue(voice.recordingPending);
        assertEquals(android.media.MediaRecorder.class, voice.recorder.getClass());
        // back, and "Yes": the recording stops and nothing comes back
        recorder.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Yes releases the recorder, leaves it null and finishes with RESULT_CANCELED.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.isFinishing());
        assertEquals(null, voice.recorder);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(recorder).getResultCode());
        shadowOf(forward).receiveResult(request.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled result adds nothing to the card.
        assertTrue(card.attachments.isEmpty());
    }

    @Test
    public void photoWrittenAfterTheCameraReturns() throws Exception {
        LetterForwardFragment card = open("Network upgrade plan");
        android.app.Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult request = openCamera(card);
        Uri output = request.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // the camera answers before its photo is written: the file is prepared
        shadowOf(forward).receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The prepare-progress sheet shows while the file is still empty, and no attachment is
        // added yet.
        assertNotNull(dialog("tag_add_file_bottom_sheet_dialog_progress"));
        assertTrue(card.attachments.isEmpty());
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
            // Writing five bytes lets the waiting card finish; the size of 5 and the closed sheet
            // confirm it used the written file.
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9, 0});
        }
        assertTrue(MainScreen.idleUntil(() -> card.attachments.size() == 1));
        app.util.FileInfo photo = ((app.files.SmartFile) card.attachments.get(0)).file;
        assertTrue(photo.originalName, photo.originalName.endsWith(".jpg"));
        assertEquals(5, photo.size);
        assertEquals("prepared", null, dialog("tag_add_file_bottom_sheet_dialog_progress"));
        // The prepared photo then goes through upload and forward with its name and bytes intact.
        type(card.toTokenView, "Reza");
        send("In progress");
        assertTrue("uploaded and sent", MainScreen.idleUntil(() -> forward.isFinishing()));
        StandInServer.FileRec file = screen.server.files.get(forwardedFrom("li1").get(0).attachments.get(0));
        assertEquals(photo.originalName, file.name);
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9, 0}, file.bytes);
    }
}
