/*
 * Robolectric tests that drive the send-draft form the way a user would, from a logged-in main
 * screen, and then check the toasts, dialogs and records the server object keeps. The form is
 * reached in three ways: the cartable's compose sheet (newDraft), a letter's "create reply" item
 * (replyToLetter), or a draft's forward action. Each way ends in started(), which builds the form
 * activity from the intent the main screen launched and waits for its first load. Each test gets
 * its own screen in start() and closes it in stop(). Main-looper work is queued until the test
 * idles it, so the tests idle after nearly every tap.
 */
package com.jaltetec.didgah.correspondence.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import com.jaltetec.didgah.chipsview.TokenCompleteTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.MainScreen;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftActivity;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;
import com.jaltetec.didgah.correspondence.letter.archive.PersonalLetterArchiveSearchFragment;

import app.correspondence.draft.SendDraftState;
import standin.StandInServer;
import session.SubscriptionType;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.ckeditor.CKEditorFragment;

/**
 * Send draft from the cartable's "New draft": the form, its validation, sending.
 */
@RunWith(RobolectricTestRunner.class)
public class SendDraftTest {

    /**
     * The screen for the running test. Helpers reach the main activity, the cartable, the list and
     * screen.server through it, and started() reads the intents it launched.
     */
    MainScreen screen;

    @Before
    public void start() throws Exception {
        // Built anew before each test from a user name and password, so a test never works on an
        // earlier test's screen.
        screen = new MainScreen("ali", "ali123");
    }

    @After
    public void stop() {
        // Runs after every test, failing ones included, because JUnit always calls @After methods.
        screen.stop();
    }

    /** The cartable's compose button, then "New draft"; the send form once it has loaded. */
    SendDraftActivity newDraft() throws Exception {
        // The tap only posts the bottom sheet's fragment transaction. Without the idle that
        // follows, findFragmentByTag would still return null.
        screen.cartable().actionFab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("tag_action_bottom_sheet_fab");
        // MainScreen.click looks for the text "New draft" inside the sheet dialog's window, and
        // its boolean result is asserted, so a sheet without that entry fails here.
        assertTrue(MainScreen.click(sheet.getDialog().getWindow().getDecorView(), "New draft"));
        // Waits until the main activity has launched another activity, because the sheet can start
        // the form after some delay.
        MainScreen.idleUntil(() -> shadowOf(screen.activity).peekNextStartedActivity() != null);
        return started();
    }

    /** The send form the main screen started, once it has loaded. */
    SendDraftActivity started() throws Exception {
        // The wait is repeated here because replyToLetter and the forward test call started()
        // directly, without newDraft's wait.
        MainScreen.idleUntil(() -> shadowOf(screen.activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent from the shadow's queue, unlike the peek used
        // in the wait. A second call would not return the same intent.
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        // the intent crosses to the new activity through a parcel, as on a device (a list extra comes back as an ArrayList)
        android.os.Parcel parcel = android.os.Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // createFromParcel rebuilds the intent and its extras from the bytes written just above.
        // The new activity therefore gets unmarshalled copies and not the objects the sender put
        // in.
        next = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // setup() runs the activity through create, start, post-create, resume and visible, so the
        // form's fragments exist when the wait below starts.
        SendDraftActivity send = Robolectric.buildActivity(SendDraftActivity.class, next).setup().get();
        // The state LiveData may still hold null before the view model posts its first value. Both
        // null and inProgress count as not ready, so the form is returned only after its first
        // load has finished.
        MainScreen.idleUntil(() -> {
            SendDraftState s = send.containerFragment.viewModel.stateLive.getValue();
            return s != null && !s.inProgress;
        });
        return send;
    }

    @Test
    public void noReceiver() throws Exception {
        SendDraftActivity send = newDraft();
        Menu menu = ((androidx.appcompat.widget.Toolbar) send.findViewById(R.id.toolbar)).getMenu();
        // performIdentifierAction returns true only when the toolbar menu has the send item and
        // handles it. An empty form sent this way shows the first check's message.
        assertTrue(menu.performIdentifierAction(R.id.menu_fragment_send_draft__send, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The idle lets the validation's toast run before the shadow reads the latest toast text.
        assertEquals("Choose the receiver.", ShadowToast.getTextOfLatestToast());
    }

    /** A field's label, tapped, puts the cursor in its field and shows the keyboard. */
    @Test
    public void labelTapFocusesItsField() throws Exception {
        SendDraftActivity send = newDraft();
        TextView label = send.findViewById(R.id.fragment_draft_send__text_view_label_subject);
        // The field is found through the label's android:labelFor id. If that link were missing
        // from the layout, getLabelFor would give no valid id and the lookup would fail.
        View field = send.findViewById(label.getLabelFor());
        assertTrue(label.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(field.hasFocus());
        // The shadow InputMethodManager records whether the soft keyboard was asked to show. This
        // checks the keyboard part of the label's tap, separately from focus.
        assertTrue(shadowOf(send.getSystemService(android.view.inputmethod.InputMethodManager.class)).isSoftInputVisible());
    }

    /** Runs the toolbar's menu item id, as a tap on it. */
    static void menu(SendDraftActivity send, int id) {
        // Shared by the tests that press toolbar items, with the same steps noReceiver writes out
        // inline. It idles afterwards so the item's effects are visible to the caller.
        Menu menu = ((androidx.appcompat.widget.Toolbar) send.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens ali's letter "Network upgrade plan" and taps its "create reply"; the form once loaded. */
    SendDraftActivity replyToLetter() throws Exception {
        // Taps the letter's row in the main list by its subject text. The detail screen then loads
        // the letter and builds its options menu.
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), "Network upgrade plan"));
        // The menu, its create-reply item, and that item's enabled state each arrive only after
        // the detail has loaded. All three are checked so that clickMenuItem does not act on a
        // missing or disabled item.
        MainScreen.idleUntil(() -> shadowOf(screen.activity).getOptionsMenu() != null
                && shadowOf(screen.activity).getOptionsMenu().findItem(R.id.menu_fragment_letter_detail__item_create_reply) != null
                && shadowOf(screen.activity).getOptionsMenu().findItem(R.id.menu_fragment_letter_detail__item_create_reply).isEnabled());
        assertTrue(shadowOf(screen.activity).clickMenuItem(R.id.menu_fragment_letter_detail__item_create_reply));
        return started();
    }

    @Test
    public void replyFromLetterFillsTheReference() throws Exception {
        SendDraftActivity send = replyToLetter();
        ((TabLayout) send.findViewById(R.id.fragment_send_draft_container__tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // the letter's number, type and date on the references page, its type still to choose
        String shown = String.join("|", MainScreen.texts(send.getWindow().getDecorView()));
        // The joined texts of every view are passed as the assertion message, so a failure prints
        // exactly what the page showed.
        assertTrue(shown, shown.contains("1405/IT/101") && shown.contains("Internal") && shown.contains("Not selected"));
    }

    @Test
    public void sendWithReceiverReferenceAndAttachment() throws Exception {
        SendDraftActivity send = replyToLetter();
        TabLayout tabs = send.findViewById(R.id.fragment_send_draft_container__tab_layout);
        // replyToLetter may leave the form on another tab, and the receiver and subject fields are
        // on tab 0.
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        // the receiver: typed, then the first suggestion picked
        TokenCompleteTextView receiver = send.findViewById(R.id.fragment_draft_send__chips_receiver);
        receiver.setText("Secretariat");
        // The suggestions come in asynchronously after the text is set. Calling onItemClick before
        // the adapter has a row would pick nothing.
        MainScreen.idleUntil(() -> receiver.getAdapter().getCount() > 0);
        // Position 0 picks the first suggestion, and null is passed for the parent view and the
        // row view.
        receiver.onItemClick(null, null, 0, 0);
        ((TextView) send.findViewById(R.id.fragment_draft_send__text_view_subject)).setText("Switch maintenance");
        shadowOf(Looper.getMainLooper()).idle();

        // an attachment through the file picker
        assertTrue(send.findViewById(R.id.fragment_draft_send__button_add_attachment).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The attachment sheet lives in the form fragment's child fragment manager, so it is found
        // through sheet() and not the activity's manager.
        DialogFragment sheet = sheet(send, "tag_add_attachment_bottom_sheet_dialog");
        MainScreen.installDocumentPicker("*/*");
        assertTrue(MainScreen.click(sheet.getDialog().getWindow().getDecorView(), "File"));
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        // Other activities may have been started for a result before the picker. The loop drops
        // them until it reaches ACTION_OPEN_DOCUMENT. If none matches, pick ends as null and
        // pick.intent below throws.
        while (pick != null && !Intent.ACTION_OPEN_DOCUMENT.equals(pick.intent.getAction()))
            pick = shadowOf(send).getNextStartedActivityForResult();
        android.net.Uri picked = android.net.Uri.parse("content://files.documents/document/1");
        // The provider is registered under the same authority as the picked URI,
        // "files.documents". The form's query for the file's name and size then reaches
        // Documents.query.
        Robolectric.setupContentProvider(Documents.class, "files.documents");
        // The resolver shadow answers openInputStream on the picked URI with CONTENT's bytes,
        // encoded with the platform default charset.
        shadowOf(send.getContentResolver()).registerInputStreamSupplier(picked,
                () -> new java.io.ByteArrayInputStream(Documents.CONTENT.getBytes()));
        // Returns the picker's answer as the picker would: RESULT_OK with the picked URI as the
        // result intent's data.
        shadowOf(send).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();

        // the reference's type
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.Spinner type = send.findViewById(R.id.list_item_reference__spinner_reference_type);
        // Chooses the entry at position 1, so the reply's reference has a type. validationInOrder
        // shows that a reference without a type blocks sending.
        type.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        menu(send, R.id.menu_fragment_send_draft__send);
        // No body file was added, so the send first shows this warning dialog. Its positive button
        // goes on with the send.
        DialogFragment noBody = (DialogFragment) send.getSupportFragmentManager().findFragmentByTag("tag_no_body_file_warn");
        ((androidx.appcompat.app.AlertDialog) noBody.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The form finishes itself only after a successful send, so isFinishing marks the end of
        // the upload and send requests.
        MainScreen.idleUntil(send::isFinishing);
        assertTrue(send.isFinishing());
        assertEquals("The draft was sent.", ShadowToast.getTextOfLatestToast());
        // the registered letter, with the picked file, in Sara's (s3) incoming letters
        StandInServer.Letter letter = screen.server.letters.values().stream()
                .filter(l -> "Switch maintenance".equals(l.subject)).findFirst().get();
        // The name comes from the provider's DISPLAY_NAME column, and the bytes from the supplier
        // registered with the resolver. Both crossed through the form's upload.
        assertEquals("Switch list.txt", screen.server.files.get(letter.attachments.get(0)).name);
        assertEquals("two core switches", new String(screen.server.files.get(letter.attachments.get(0)).bytes));
        // The letter reached the receiver only if an instance of it sits in the incoming folder
        // that StandInServer.folderId gives for "s3".
        assertTrue(screen.server.letterInstances.values().stream().anyMatch(li -> li.letterId.equals(letter.id)
                && li.folderId.equals(StandInServer.folderId("s3", StandInServer.LETTER_INCOMING))));
    }

    /** Forwarding a draft with a .docx body file, on the STANDARD subscription: sign-and-send signs, then sends. */
    @Test
    public void signAndSendSignsFirst() throws Exception {
        ((BaseApplication) RuntimeEnvironment.getApplication()).subscriptionType = SubscriptionType.STANDARD;
        screen.cartable().navigationView.getMenu().performIdentifierAction(R.id.menu_activity_correspondence_navigation_item_draft, 0);
        // The draft list loads after the navigation item is chosen. The wait holds until the row's
        // text is shown.
        MainScreen.idleUntil(() -> screen.rowTexts().contains("Cabling contract"));
        View row = MainScreen.find(screen.list().getRecyclerView(), "Cabling contract");
        // find returns the view holding the text. Its parents are climbed until the long-clickable
        // row is reached, because a long click on the text view alone would not start selection.
        while (!row.isLongClickable())
            row = (View) row.getParent();
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The long click starts the list's contextual toolbar. Its forward item opens the send
        // form, which started() then picks up.
        assertTrue(screen.list().cabToolbar.getMenu().performIdentifierAction(R.id.menu_cartable_draft__forward, 0));
        SendDraftActivity send = started();
        // Whether signing is allowed arrives asynchronously. The visibility check below is
        // meaningful only once canSignLive has become TRUE.
        assertTrue(MainScreen.idleUntil(() -> Boolean.TRUE.equals(send.containerFragment.viewModel.canSignLive.getValue())));
        // the forward's subject in the subject field, not in the receiver's comment
        assertEquals("Fw: Cabling contract", ((TextView) send.findViewById(R.id.fragment_draft_send__text_view_subject)).getText().toString());
        assertEquals("", ((TextView) send.findViewById(R.id.fragment_draft_send__text_view_to_subject)).getText().toString());
        Menu menu = ((androidx.appcompat.widget.Toolbar) send.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_fragment_send_draft__sign_send).isVisible());
        menu(send, R.id.menu_fragment_send_draft__sign_send);
        // ali has a signature for each of his staffs: the first
        DialogFragment choose = (DialogFragment) send.getSupportFragmentManager().findFragmentByTag("tag_dialog_select_signature");
        // Taps the first entry of the signature list dialog, which the sign-and-send item shows.
        shadowOf(((androidx.appcompat.app.AlertDialog) choose.getDialog()).getListView()).performItemClick(0);
        MainScreen.idleUntil(send::isFinishing);
        assertEquals("The draft was forwarded.", ShadowToast.getTextOfLatestToast());
        String log = String.join("\n", screen.server.requestLog);
        // Sign's index must be above 0, so it appears after the log's first entry, and below
        // SendDraft's index. If SendDraft never appears, its index is -1 and the order check
        // fails.
        assertTrue(log, log.indexOf("/Draft/Draft/Sign") > 0 && log.indexOf("/Draft/Draft/Sign") < log.indexOf("/Draft/Send/SendDraft"));
        StandInServer.Draft sent = screen.server.drafts.values().stream().filter(d -> d.subject.equals("Fw: Cabling contract")).findFirst().get();
        // The draft record on the server is marked signed, not only the request log's order.
        assertTrue(sent.signed);
    }

    /**
     * A smart body file from the template "Internal memo", edited in the CKEditor screen and saved through the page's
     * callback; the draft sent then registers a letter with that body file, copied on the server and not uploaded again.
     */
    @Test
    public void smartBodyFileSavedFromTheEditor() throws Exception {
        SendDraftActivity send = newDraft();
        CKEditorFragment editor = openEditor(send);
        // The editor page's WebView. Its shadow records the HTML loaded and the JavaScript
        // evaluated on it.
        android.webkit.WebView page = editor.binding.editorWebView;
        // the page: the copied template's content around the stand-in's editor script
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // Shows that the template was copied into the page and that the editor script comes from
        // the server's own URL.
        assertTrue(html, html.contains("<h1>Internal memo</h1>") && html.contains(screen.server.url() + "/api/didgah/core/kernel/core/staticfile/GetCKEditor"));
        // the editor's Send reads the page's data; the page answers the callback
        menu(send, R.id.menu_fragment_ck_editor__send);
        // The Send item does not save on its own. It asks the page for editor.getData() and waits
        // for the callback below.
        assertEquals("editor.getData()", shadowOf(page).getLastEvaluatedJavascript());
        // the page's data comes as a JSON string: quotes, line breaks and '<' escaped
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"\\u003Cp>\\\"Edited\\\" memo\\u003C/p>\\n\"");
        // Saving is asynchronous. The toast marks that the file's new content has reached the
        // server.
        MainScreen.idleUntil(() -> "The file was saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("<p>\"Edited\" memo</p>\n", new String(screen.server.files.get(editor.fileId).bytes));

        // Leaves the editor screen. The form's container fragment resumes once the editor is
        // popped.
        send.onBackPressed();
        MainScreen.idleUntil(() -> send.containerFragment.isResumed());
        // The body file is listed under the template's name plus ".html".
        assertTrue(MainScreen.texts(send.getWindow().getDecorView()).contains("Internal memo template.html"));
        pick(send, R.id.fragment_draft_send__chips_receiver, "Secretariat");
        ((TextView) send.findViewById(R.id.fragment_draft_send__text_view_subject)).setText("Memo letter");
        menu(send, R.id.menu_fragment_send_draft__send);
        assertTrue(MainScreen.idleUntil(send::isFinishing));
        StandInServer.Letter letter = screen.server.letters.values().stream().filter(l -> "Memo letter".equals(l.subject)).findFirst().get();
        // The letter's body files are exactly the file the editor saved. No upload request appears
        // in the log, so the server copied the file.
        assertEquals(java.util.List.of(editor.fileId), letter.bodyFiles);
        assertTrue(screen.server.requestLog.stream().noneMatch(r -> r.contains("/file/upload")));
    }

    /** The form's bottom sheet shown under tag (the form fragment's own). */
    static DialogFragment sheet(SendDraftActivity send, String tag) {
        // The sheets are shown from SendDraftFragment, a child of the container fragment, so the
        // search goes two child managers deep. It returns null when no SendDraftFragment is found
        // or the tag is unknown.
        for (androidx.fragment.app.Fragment f : send.containerFragment.getChildFragmentManager().getFragments())
            if (f instanceof SendDraftFragment)
                return (DialogFragment) f.getChildFragmentManager().findFragmentByTag(tag);
        return null;
    }

    /** The body file's add button, "Smart file", the first template: the editor, once its page is built. */
    static CKEditorFragment openEditor(SendDraftActivity send) throws Exception {
        assertTrue(send.findViewById(R.id.fragment_draft_send__button_add_body_file).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = sheet(send, "tag_add_body_file_bottom_sheet_dialog");
        assertTrue(MainScreen.click(sheet.getDialog().getWindow().getDecorView(), "Smart file"));
        // The template dialog is shown from the activity's own fragment manager, unlike the
        // body-file sheet.
        MainScreen.idleUntil(() -> send.getSupportFragmentManager().findFragmentByTag("tag_dialog_select_letter_smart_template") != null);
        DialogFragment templates = (DialogFragment) send.getSupportFragmentManager().findFragmentByTag("tag_dialog_select_letter_smart_template");
        shadowOf(((androidx.appcompat.app.AlertDialog) templates.getDialog()).getListView()).performItemClick(0);
        // The container swaps in a CKEditorFragment, and its page loads afterwards. Both are
        // required so callers see the page's built HTML.
        MainScreen.idleUntil(() -> send.getSupportFragmentManager().findFragmentById(R.id.activity_send_draft__container) instanceof CKEditorFragment
                && ((CKEditorFragment) send.getSupportFragmentManager().findFragmentById(R.id.activity_send_draft__container)).editorLoaded);
        // One more idle runs any work the page's load posted after editorLoaded was set.
        shadowOf(Looper.getMainLooper()).idle();
        return (CKEditorFragment) send.getSupportFragmentManager().findFragmentById(R.id.activity_send_draft__container);
    }

    /** Back in the editor asks before leaving; "No" stays in it, "Yes" goes back to the form with the file listed. */
    @Test
    public void leavingTheEditorAsksFirst() throws Exception {
        SendDraftActivity send = newDraft();
        CKEditorFragment editor = openEditor(send);
        // "No" is answered first. The editor must stay, so the second back press asks again and
        // can then be answered "Yes". The reverse order would leave the editor before the second
        // question.
        for (int answer : new int[] {android.content.DialogInterface.BUTTON_NEGATIVE, android.content.DialogInterface.BUTTON_POSITIVE}) {
            send.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // The confirmation is read as the latest dialog shown, not by a fragment tag.
            androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(MainScreen.texts(confirm.getWindow().getDecorView()).contains("Your changes will be lost. Leave anyway?"));
            // Before each answer the editor is still resumed, so the back press alone never leaves
            // it.
            assertTrue(editor.isResumed());
            confirm.getButton(answer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After "Yes" the form is resumed and the editor fragment is no longer added.
        assertTrue(MainScreen.idleUntil(() -> send.containerFragment.isResumed() && !editor.isAdded()));
        assertTrue(MainScreen.texts(send.getWindow().getDecorView()).contains("Internal memo template.html"));
    }


    /** The References page's add button: the archive search loads, searches, and the picked letter becomes a reference. */
    @Test
    public void referenceFromTheArchiveSearch() throws Exception {
        SendDraftActivity send = newDraft();
        ((TabLayout) send.findViewById(R.id.fragment_send_draft_container__tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(send.findViewById(R.id.fragment_references__add_references_button).performClick());
        // The search screen replaces the form in the container, and its filter loads
        // asynchronously. A non-null searchFilter shows the screen is ready for the clear and
        // search below.
        MainScreen.idleUntil(() -> send.getSupportFragmentManager().findFragmentById(R.id.activity_send_draft__container) instanceof PersonalLetterArchiveSearchFragment
                && ((PersonalLetterArchiveSearchFragment) send.getSupportFragmentManager().findFragmentById(R.id.activity_send_draft__container)).viewModel.searchFilter != null);
        PersonalLetterArchiveSearchFragment search = (PersonalLetterArchiveSearchFragment) send.getSupportFragmentManager().findFragmentById(R.id.activity_send_draft__container);
        // the form comes with all of ali's tags chosen: cleared first, then a subject
        menu(send, R.id.menu_fragment_personal_letter_archive_search__item_clear_filter);
        search.binding.subjectEdit.setText("Network upgrade");
        menu(send, R.id.menu_fragment_personal_letter_archive_search__item_search);
        // The search results come in asynchronously. The letter's text must be present before the
        // tap.
        MainScreen.idleUntil(() -> MainScreen.find(send.getWindow().getDecorView(), "Network upgrade plan") != null);
        assertTrue(MainScreen.click(send.getWindow().getDecorView(), "Network upgrade plan"));
        // Picking a result returns to the form, which resumes with the letter added as a
        // reference.
        MainScreen.idleUntil(() -> send.containerFragment.isResumed());
        ((TabLayout) send.findViewById(R.id.fragment_send_draft_container__tab_layout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // References are held in the form state's extraItems, so exactly one means the pick added
        // one.
        assertEquals(1, send.containerFragment.viewModel.formState.extraItems.size());
        String shown = String.join("|", MainScreen.texts(send.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("1405/IT/101"));
        // its remove button, tapped twice quickly, removes it once
        View remove = send.findViewById(R.id.list_item_reference__button_remove);
        remove.performClick();
        remove.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Both clicks ran before the idle, yet the count is 0 and not negative or failing. The
        // second click does not remove anything further.
        assertEquals(0, send.containerFragment.viewModel.formState.extraItems.size());
    }

    /** Voice in the add-file sheet: the recorder's note joins the attachments and goes with the registered letter. */
    @Test
    public void recordedVoiceIsSent() throws Exception {
        SendDraftActivity send = newDraft();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The device reports a microphone and RECORD_AUDIO is granted, so the voice entry goes
        // straight to recording with no permission prompt.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        pick(send, R.id.fragment_draft_send__chips_receiver, "Secretariat");
        ((TextView) send.findViewById(R.id.fragment_draft_send__text_view_subject)).setText("Voice memo");
        assertTrue(send.findViewById(R.id.fragment_draft_send__button_add_attachment).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = sheet(send, "tag_add_attachment_bottom_sheet_dialog");
        assertTrue(MainScreen.click(sheet.getDialog().getWindow().getDecorView(), "Voice"));
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(send).getNextStartedActivityForResult();
        // what the microphone gave
        byte[] bytes = "AAC voice memo".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // MainScreen.record gets the recorder's request and the bytes to hand back, and returns
        // the recorder activity whose result is forwarded just below.
        com.jaltetec.didgah.common.ui.VoiceRecorderActivity recorder = MainScreen.record(request, bytes);
        shadowOf(send).receiveResult(request.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The returned note is added as the form's only attachment.
        assertEquals(1, send.containerFragment.viewModel.formState.attachments.size());

        menu(send, R.id.menu_fragment_send_draft__send);
        ((androidx.appcompat.app.AlertDialog) dialog(send, "tag_no_body_file_warn").getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("uploaded and sent", MainScreen.idleUntil(send::isFinishing));
        StandInServer.Letter letter = screen.server.letters.values().stream().filter(l -> "Voice memo".equals(l.subject)).findFirst().get();
        StandInServer.FileRec note = screen.server.files.get(letter.attachments.get(0));
        // The uploaded note's name ends in .aac, and its bytes on the server are the ones recorded
        // above.
        assertTrue(note.name, note.name.endsWith(".aac"));
        org.junit.Assert.assertArrayEquals(bytes, screen.server.fileBytes(letter.attachments.get(0)));
    }

    /** Types into a chip field and takes its first suggestion. */
    static void pick(SendDraftActivity send, int chips, String typed) throws Exception {
        TokenCompleteTextView field = send.findViewById(chips);
        field.setText(typed);
        // The adapter may not be set yet when the text changes, so both a null adapter and an
        // empty adapter count as not ready.
        MainScreen.idleUntil(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0);
        field.onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Send, then the message the form answers with: its toast, or the dialog it shows under tag. */
    static String sendAnswer(SendDraftActivity send) {
        // Clears earlier toasts. If this send shows a dialog and no toast, the result is then not
        // an earlier message.
        ShadowToast.reset();
        menu(send, R.id.menu_fragment_send_draft__send);
        return ShadowToast.getTextOfLatestToast();
    }

    static app.filepicker.AlertDialogFragment dialog(SendDraftActivity send, String tag) {
        // Looks in the activity's fragment manager only. Callers read the fragment's message or
        // its AlertDialog's buttons and list.
        return (app.filepicker.AlertDialogFragment) send.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The form's checks, in the code's order, with every setting on: each message, then its field filled; then the references' checks. */
    @Test
    public void validationInOrder() throws Exception {
        // Every setting that adds a check is turned on, so each message below appears in turn.
        // Each field is filled only after its message is checked.
        screen.server.draftSendSettings.put("DontAllowDraftForwardingOrSendingWithoutComments", true);
        screen.server.draftSendSettings.put("RequirementDestinationSenderAndDestinationLetterReceiversInDraft", true);
        screen.server.draftSendSettings.put("RequirementLetterTypeInDraft", true);
        screen.server.draftSendSettings.put("RequirementDestinationSecretarialInDraft", true);
        screen.server.draftSendSettings.put("SystemBehaviorAboutLetterReferenceInDraft", "Prevent");
        SendDraftActivity send = newDraft();
        assertEquals("Choose the receiver.", sendAnswer(send));
        pick(send, R.id.fragment_draft_send__chips_receiver, "Secretariat");
        assertEquals("Enter a comment for the receiver.", sendAnswer(send));
        ((TextView) send.findViewById(R.id.fragment_draft_send__text_view_to_subject)).setText("Please register");
        assertEquals("Choose the signatory.", sendAnswer(send));
        pick(send, R.id.fragment_draft_send__chips_signatory, "Head of IT");
        assertEquals("Choose the letter type.", sendAnswer(send));
        assertTrue(send.findViewById(R.id.fragment_draft_send__button_letter_type).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // Picks the first letter type from the type dialog.
        shadowOf(((androidx.appcompat.app.AlertDialog) dialog(send, "tag_dialog_select_letter_type").getDialog()).getListView()).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Choose the secretariat.", sendAnswer(send));
        pick(send, R.id.fragment_draft_send_chips_secretarial, "Central");
        assertEquals("Add at least one final receiver.", sendAnswer(send));
        pick(send, R.id.fragment_draft_send__chips_final_receiver_to, "Accountant");
        assertEquals("Enter the subject.", sendAnswer(send));
        ((TextView) send.findViewById(R.id.fragment_draft_send__text_view_subject)).setText("Budget letter");
        // Once the subject is filled, the form checks pass. The send then shows the no-body
        // warning, and confirming it leads to the reference check.
        sendAnswer(send);
        ((androidx.appcompat.app.AlertDialog) dialog(send, "tag_no_body_file_warn").getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // no reference: Prevent says so and shows the references page
        assertEquals("Add at least one reference before sending.", dialog(send, "tag_no_references_prevent").message);
        assertEquals(1, ((TabLayout) send.findViewById(R.id.fragment_send_draft_container__tab_layout)).getSelectedTabPosition());
        assertTrue(screen.server.requestLog.stream().noneMatch(r -> r.contains("/Draft/Send/SendDraft")));
        // Closes this form. The main screen stays, so replyToLetter can open another form from its
        // list.
        send.finish();

        // a reply from a letter, the other settings off: its reference needs a type; without the reference, Warn asks
        screen.server.draftSendSettings.clear();
        screen.server.draftSendSettings.put("SystemBehaviorAboutLetterReferenceInDraft", "Warn");
        send = replyToLetter();
        TabLayout tabs = send.findViewById(R.id.fragment_send_draft_container__tab_layout);
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        pick(send, R.id.fragment_draft_send__chips_receiver, "Secretariat");
        ((TextView) send.findViewById(R.id.fragment_draft_send__text_view_subject)).setText("Re: plan");
        sendAnswer(send);
        ((androidx.appcompat.app.AlertDialog) dialog(send, "tag_no_body_file_warn").getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The reply's reference has no type, so sending stops on it and the references tab
        // (position 1) is shown.
        assertEquals("Choose a type for every reference.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, tabs.getSelectedTabPosition());
        // With the reference removed, the next send has none, and Warn asks before going on.
        assertTrue(send.findViewById(R.id.list_item_reference__button_remove).performClick());
        shadowOf(Looper.getMainLooper()).idle();
        sendAnswer(send);
        ((androidx.appcompat.app.AlertDialog) dialog(send, "tag_no_body_file_warn").getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The draft has no references. Send anyway?", dialog(send, "tag_no_references_warn").message);
    }

    /** The device's document provider the file picker hands a picked file from (its bytes: registered with the resolver). */
    public static final class Documents extends android.content.ContentProvider {
        /**
         * Used both for the size column (17 characters) and for the bytes the resolver supplies,
         * so the size the form reads matches the stream.
         */
        static final String CONTENT = "two core switches";

        @Override
        public boolean onCreate() {
            // Returns true so Robolectric's setup treats the provider as loaded.
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Gives one row with the display name and size for any URI and projection. That row is
            // what the form reads for a picked file.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(
                    new String[]{android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            cursor.addRow(new Object[]{"Switch list.txt", CONTENT.length()});
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            // Every URI is reported as plain text.
            return "text/plain";
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Nothing is stored; the form only reads from this provider.
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            // Reports 0 rows deleted.
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            // Reports 0 rows updated.
            return 0;
        }
    }
}
