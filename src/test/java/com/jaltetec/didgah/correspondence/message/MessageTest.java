/*
 * Drives the app's messages flow under Robolectric against the StandInServer held by MainScreen,
 * checking both what the screens show and what screen.server recorded: its messages, message
 * instances, files and request log. Each test starts from a fresh screen that start logs in as ali
 * and opens on the messages section, and stop ends it afterwards. Static helpers (messages, open,
 * detail, answer, operation, pick, file, toSara) take the screen or activity as an argument, so
 * the same steps can drive a second login; instance helpers wrap them for this class's screen. UI
 * actions are followed by idling the main looper so that posted work runs, and server results are
 * awaited with MainScreen.idleUntil.
 */
package com.jaltetec.didgah.correspondence.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.MainScreen;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftActivity;
import com.jaltetec.didgah.correspondence.message.operation.MessageOperationActivity;

import standin.StandInServer;

/**
 * ali's messages from the start: the list's second page and its refresh, mark read and unread from a
 * selection, the detail's fields; reply to all with the attachments kept, delete from the detail
 * menu and from a multi-selection, a new message without a receiver, and back after typing; a new
 * message with a picked file, gallery photos and a recorded voice note, uploaded and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * The logged-in main screen that the instance helpers act on; start assigns a new one before
     * each test, so nothing carries over between tests.
     */
    MainScreen screen;

    @Before
    public void start() throws Exception {
        // Logs in and switches to the messages section, so each test begins with the incoming list
        // loaded and "Meeting tomorrow" among its rows.
        screen = messages(new MainScreen("ali", "ali123"));
    }

    @After
    public void stop() {
        // Ends the screen built in start; @After runs whether the test passed or failed.
        screen.stop();
    }

    /** The drawer's messages section: the user's incoming messages. */
    static MainScreen messages(MainScreen screen) throws Exception {
        // The default subject is the row that every test in this class relies on being present.
        return messages(screen, "Meeting tomorrow");
    }

    /**
     * Opens the drawer's messages item and waits for a row showing subject; callers can pass
     * another subject, as the second login does for a message that was just sent.
     */
    static MainScreen messages(MainScreen screen, String subject) throws Exception {
        screen.cartable().navigationView.getMenu().performIdentifierAction(R.id.menu_activity_correspondence_navigation_item_message, 0);
        // The one-second idle lets delayed main-looper work posted by the menu action run before
        // the rows are polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // assertTrue fails here when idleUntil reports the row never appeared, rather than later
        // on a missing view.
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().contains(subject)));
        return screen;
    }

    static MessageDetailFragment open(MainScreen screen, String subject) throws Exception {
        // MainScreen.click returns false when no row text matches, which fails the test at once.
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), subject));
        // the message comes first, its tags next; the detail binds once, after both
        assertTrue(MainScreen.idleUntil(() -> detail(screen) != null && detail(screen).message != null && !detail(screen).needsRefresh));
        // A last idle lets work posted during binding finish before the caller reads the detail's
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return detail(screen);
    }

    static MessageDetailFragment detail(MainScreen screen) {
        // Returns null until a MessageDetailFragment is added under the tag "detail", or when
        // another fragment type holds that tag; open's idleUntil keeps polling through that null.
        Object f = screen.activity.getSupportFragmentManager().findFragmentByTag("detail");
        return f instanceof MessageDetailFragment ? (MessageDetailFragment) f : null;
    }

    /** Presses button of the dialog fragment shown under tag, or of the latest plain dialog. */
    static void answer(androidx.fragment.app.FragmentActivity activity, String tag, int button) {
        // A null tag takes the latest plain dialog, as for the back confirmation; otherwise the
        // dialog fragment under tag supplies its dialog. Either way the cast below requires an
        // appcompat AlertDialog.
        android.app.Dialog dialog = tag != null
                ? ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                : ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        // Runs the button's handler and whatever it posts before the caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The operation screen the main screen started, loaded. */
    MessageOperationActivity operation() throws Exception {
        // getNextStartedActivity consumes the queued intent, so each call takes the next one; with
        // nothing queued it returns null and the getComponent call in operation(Intent) fails.
        return operation(shadowOf(screen.activity).getNextStartedActivity());
    }

    static MessageOperationActivity operation(Intent next) throws Exception {
        // Confirms the intent targets the operation screen before it is built.
        assertEquals(MessageOperationActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records started activities without launching them, so the intent is replayed
        // into a freshly built and set-up activity.
        MessageOperationActivity op = Robolectric.buildActivity(MessageOperationActivity.class, next).setup().get();
        // Waits until the fragment reports its data loaded, so forms and receivers are filled
        // before the test reads or edits them.
        assertTrue(MainScreen.idleUntil(() -> op.fragment != null && op.fragment.dataLoaded));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return op;
    }

    /** The compose button's "New message". */
    MessageOperationActivity create() throws Exception {
        // The compose button opens a bottom sheet registered under "tag_action_bottom_sheet_fab",
        // whose "New message" entry is clicked by its text.
        screen.cartable().actionFab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                screen.activity.getSupportFragmentManager().findFragmentByTag("tag_action_bottom_sheet_fab");
        assertTrue(MainScreen.click(sheet.getDialog().getWindow().getDecorView(), "New message"));
        shadowOf(Looper.getMainLooper()).idle();
        // The entry starts the operation screen from the main activity, which operation() then
        // picks up and builds.
        return operation();
    }

    @Test
    public void replyToAllKeepsTheAttachments() throws Exception {
        open(screen, "Meeting tomorrow");
        assertTrue(shadowOf(screen.activity).clickMenuItem(R.id.menu_fragment_message_detail__reply_to_all));
        shadowOf(Looper.getMainLooper()).idle();
        // Reply to all first asks about the attachments in "attachment_dialog_tag"; the positive
        // answer is the one that keeps them, as the f6 check below confirms.
        answer(screen.activity, "attachment_dialog_tag", DialogInterface.BUTTON_POSITIVE);
        MessageOperationActivity op = operation();
        List<String> form = MainScreen.texts(op.getWindow().getDecorView());
        // The receiver texts end with a space and are matched as rendered; containsAll ignores
        // order and any other texts on the form.
        assertTrue(form.toString(), form.containsAll(List.of("Sara Karimi ", "Reza Moradi ", "Re: Meeting tomorrow", "Meeting minutes.txt")));
        assertTrue("the quoted header dates as the app does", op.fragment.bodyEditText.getText().toString()
                .contains("----- Sara Karimi, 1405/09/12 16:40 -----\nThe weekly meeting is tomorrow at 10:00."));
        assertTrue(shadowOf(op).clickMenuItem(R.id.menu_fragment_reply_to_all__send));
        // The activity finishes only after the send has gone through, so waiting on isFinishing
        // waits for the server call.
        assertTrue(MainScreen.idleUntil(op::isFinishing));

        // findFirst().get() throws NoSuchElementException when no message with that subject
        // reached the server.
        StandInServer.Message sent = screen.server.messages.values().stream()
                .filter(m -> "Re: Meeting tomorrow".equals(m.subject)).findFirst().get();
        // The reply lands with u2 in To, u3 in Cc and the original's file id f6 as its only
        // attachment.
        assertEquals(List.of("u2"), sent.to);
        assertEquals(List.of("u3"), sent.cc);
        assertEquals(List.of("f6"), sent.attachments);
        // Sara and Reza find it in their incoming messages, with the file.
        for (String user : List.of("u2", "u3"))
            assertTrue(user, screen.server.messageInstances.values().stream()
                    .anyMatch(mi -> mi.messageId.equals(sent.id) && mi.userId.equals(user) && mi.folderId.equals(user + "-111")));
    }

    /** The detail shows the stand-in's message with its tag and its file row, bound after the tags were fetched. */
    @Test
    public void detailShowsTheMessageItsTagAndFile() throws Exception {
        MessageDetailFragment detail = open(screen, "Meeting tomorrow");
        assertTrue(MainScreen.texts(detail.getView()).containsAll(List.of("Meeting tomorrow", "Sara Karimi", "Ali Ahmadi", "Reza Moradi",
                "1405/09/12 16:40", "Personal ", "The weekly meeting is tomorrow at 10:00.", "Meeting minutes.txt", "85 B")));
        // Joining the log keeps request order, so comparing indexOf positions checks that the tag
        // request followed the message request; a missing tag request gives -1 and fails the
        // comparison.
        String log = String.join("\n", screen.server.requestLog);
        int message = log.indexOf("/message/message?encMessageInstanceID=mi-m1-u1&setAsRead=true");
        assertTrue("the tags are asked after the message", message >= 0 && log.indexOf("/Tag/Tag/GetTagByReferenceInfo?referenceId=mi-m1-u1") > message);
    }

    @Test
    public void deleteMovesToDeleted() throws Exception {
        open(screen, "Meeting tomorrow");
        assertTrue(shadowOf(screen.activity).clickMenuItem(R.id.menu_fragment_message_detail__delete));
        shadowOf(Looper.getMainLooper()).idle();
        answer(screen.activity, "delete_tag", DialogInterface.BUTTON_POSITIVE);
        // The toast is compared with the app's own string resource, so the check follows its
        // wording.
        assertTrue(MainScreen.idleUntil(() -> screen.activity.getString(R.string.fragment_message_detail__delete_done).equals(ShadowToast.getTextOfLatestToast())));
        // The instance keeps existing and only changes folder, which tells a move apart from a
        // removal.
        assertEquals("ali's deleted messages folder", "u1-113", screen.server.messageInstances.get("mi-m1-u1").folderId);
    }

    @Test
    public void multiSelectDeletes() throws Exception {
        // The matched view is the title text; the long click belongs to an ancestor, so the loop
        // climbs parents until one is long-clickable.
        View title = MainScreen.find(screen.list().getRecyclerView(), "Meeting tomorrow");
        while (!title.isLongClickable())
            title = (View) title.getParent();
        title.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In selection mode a plain click adds a row to the selection, giving the two counted in
        // the title below.
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), "Report sent"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 selected", screen.list().cabToolbar.getTitle().toString());
        assertTrue(screen.list().cabToolbar.getMenu().performIdentifierAction(R.id.menu_cartable_message__delete, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The cartable list's confirmation lives under its own tag, "tag_delete_dialog_cartable",
        // not the detail's "delete_tag".
        answer(screen.activity, "tag_delete_dialog_cartable", DialogInterface.BUTTON_POSITIVE);
        // Both rows must leave the list before the folder ids of both instances are checked.
        assertTrue(MainScreen.idleUntil(() -> !screen.rowTexts().contains("Meeting tomorrow") && !screen.rowTexts().contains("Report sent")));
        assertEquals("u1-113", screen.server.messageInstances.get("mi-m1-u1").folderId);
        assertEquals("u1-113", screen.server.messageInstances.get("mi-m3-u1").folderId);
    }

    /** ali's messages' subjects, in the list's order (all loaded rows, not only those on screen). */
    List<String> subjects() {
        // Reads the adapter's items rather than the visible views, so rows scrolled away or not
        // yet bound are counted; items that are not MessageItem are skipped.
        List<String> subjects = new java.util.ArrayList<>();
        for (Object item : screen.list().getItems())
            if (item instanceof app.correspondence.ui.MessageItem)
                subjects.add(((app.correspondence.ui.MessageItem) item).subject);
        return subjects;
    }

    /** 22 incoming messages: the end of the first page loads the second, each message once; pull to refresh lists the first page again. */
    @Test
    public void pagesOnScrollAndRefreshReplaces() throws Exception {
        List<String> first = subjects();
        // The first page holds 20 of the 22 incoming messages.
        assertEquals(20, first.size());
        androidx.recyclerview.widget.RecyclerView rows = screen.list().getRecyclerView();
        // Scrolls at most ten times, 2000 pixels each with a 300 ms idle between, stopping as soon
        // as all 22 are loaded.
        for (int i = 0; i < 10 && subjects().size() < 22; i++) {
            rows.scrollBy(0, 2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // Its result is not asserted; the request-log and size checks that follow fail if the
        // second page never arrived.
        MainScreen.idleUntil(() -> subjects().size() == 22);
        assertTrue(screen.server.requestLog.stream().anyMatch(r -> r.contains("Folder/Message/GetAll") && r.contains("pageNo=2")));
        List<String> all = subjects();
        // A HashSet of the subjects catches a page loaded twice: 22 distinct subjects among 22
        // rows.
        assertEquals(all.toString(), 22, new java.util.HashSet<>(all).size());
        // The second page is appended after the first, which stays unchanged, ending with "Help
        // desk report 20".
        assertEquals(first, all.subList(0, 20));
        assertEquals("Help desk report 20", all.get(21));

        // SwipeRefreshLayout offers no public call that fires its listener, so the private
        // mListener field is read by reflection and invoked as a pull would.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The log size before the refresh makes requestLog.get(before) the refresh's first
        // request, checked below for pageNo=1.
        int before = screen.server.requestLog.size();
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(screen.list().swipeRefreshLayout)).onRefresh();
        // appended, the list would grow to 42
        assertTrue(subjects().toString(), MainScreen.idleUntil(() -> subjects().size() == 20 && !screen.list().swipeRefreshLayout.isRefreshing()));
        // The refresh asks for the first page again rather than continuing from page 2.
        assertTrue(screen.server.requestLog.get(before).contains("pageNo=1"));
        assertEquals(first, subjects());
    }

    /** Two messages selected by long-press: mark read, then mark unread, on the stand-in and in the rows' weight. */
    @Test
    public void multiSelectMarksReadAndUnread() throws Exception {
        // Unread rows start bold, which bold reads from the title's typeface.
        assertTrue("unread rows are bold", bold("Meeting tomorrow"));
        // The same select-and-act steps run twice, with mark-as-read and then mark-as-unread, so
        // the second pass reverses the first.
        for (int id : new int[] {R.id.menu_cartable_message__mark_as_read, R.id.menu_cartable_message__mark_as_unread}) {
            View title = MainScreen.find(screen.list().getRecyclerView(), "Meeting tomorrow");
            while (!title.isLongClickable())
                title = (View) title.getParent();
            title.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(MainScreen.click(screen.list().getRecyclerView(), "Help desk report 1"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("2 selected", screen.list().cabToolbar.getTitle().toString());
            assertTrue(screen.list().cabToolbar.getMenu().performIdentifierAction(id, 0));
            // read is true on the first pass and false on the second; each row must then be bold
            // exactly when it is unread.
            boolean read = id == R.id.menu_cartable_message__mark_as_read;
            assertTrue("the stand-in's flags", MainScreen.idleUntil(() -> screen.server.messageInstances.get("mi-m1-u1").read == read
                    && screen.server.messageInstances.get("mi-m4-u1").read == read));
            assertTrue("the rows show the state", MainScreen.idleUntil(() -> bold("Meeting tomorrow") != read && bold("Help desk report 1") != read));
            // The last logged request names the endpoint that was called, so it must be the mark
            // call matching the pass.
            assertTrue(screen.server.requestLog.get(screen.server.requestLog.size() - 1).endsWith(read ? "/message/message/markasread" : "/message/message/markasunread"));
        }
    }

    boolean bold(String subject) {
        android.graphics.Typeface face = ((android.widget.TextView) MainScreen.find(screen.list().getRecyclerView(), subject)).getTypeface();
        // A null typeface counts as not bold, as does any style without the BOLD bit.
        return face != null && (face.getStyle() & android.graphics.Typeface.BOLD) != 0;
    }

    @Test
    public void createWithoutReceiverIsRefused() throws Exception {
        MessageOperationActivity op = create();
        op.fragment.subjectEditText.setText("Hello");
        // With a subject but no receiver in To, Cc or Bcc, the send is refused by the toast below.
        assertTrue(shadowOf(op).clickMenuItem(R.id.menu_fragment_reply_to_all__send));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Choose a receiver in To, Cc or Bcc.", ShadowToast.getTextOfLatestToast());
        assertFalse(op.isFinishing());
        // The server still holds 23 messages, so the refused send created none.
        assertEquals("nothing was sent", 23, screen.server.messages.size());
        // a receiver in Cc alone is enough
        op.fragment.ccReceiversView.requestFocus();
        op.fragment.ccReceiversView.append("Sara");
        assertTrue(MainScreen.idleUntil(() -> op.fragment.ccReceiversView.getAdapter().getCount() > 0));
        // Position 0 takes the first suggestion that the typed "Sara" produced, as picking it from
        // the list would.
        op.fragment.ccReceiversView.onItemClick(null, null, 0, 0);
        assertTrue(shadowOf(op).clickMenuItem(R.id.menu_fragment_reply_to_all__send));
        assertTrue(MainScreen.idleUntil(op::isFinishing));
        assertEquals(List.of("u2"), sent("Hello").cc);
    }

    @Test
    public void backAfterTypingAsks() throws Exception {
        MessageOperationActivity untouched = create();
        // An untouched new message has nothing to lose, so back closes it without a dialog.
        untouched.onBackPressed();
        assertTrue("an untouched new message closes at once", untouched.isFinishing());
        MessageOperationActivity op = create();
        op.fragment.bodyEditText.setText("Some words");
        op.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(op.isFinishing());
        assertTrue(MainScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your changes will be lost. Leave anyway?"));
        // The leave confirmation is a plain dialog, so a null tag answers it through
        // ShadowDialog's latest.
        answer(op, null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(op.isFinishing());
    }

    /** Answers the add-file sheet's picker entry with the files' content uris, as the system's document picker does. */
    static void pick(MessageOperationActivity op, String entry, String type, Uri... uris) {
        // Sets up MainScreen's document picker for type before the sheet fires its request.
        MainScreen.installDocumentPicker(type);
        op.fragment.addAttachmentButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((androidx.fragment.app.DialogFragment) op.getSupportFragmentManager()
                .findFragmentByTag("tag_add_attachment_bottom_sheet_dialog")).getDialog().getWindow().getDecorView();
        assertTrue(MainScreen.texts(sheet).toString(), MainScreen.click(sheet, entry));
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's entry starts ACTION_OPEN_DOCUMENT for a result; its action and MIME type are
        // checked before it is answered.
        ShadowActivity.IntentForResult request = shadowOf(op).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.getAction());
        assertEquals(type, request.intent.getType());
        Intent result = new Intent();
        // One uri comes back as the result's data; several come back as ClipData seeded with the
        // first, so the gallery pick of two photos yields a clip with two items.
        if (uris.length == 1)
            result.setData(uris[0]);
        else {
            ClipData clip = ClipData.newRawUri("", uris[0]);
            for (int i = 1; i < uris.length; i++)
                clip.addItem(new ClipData.Item(uris[i]));
            result.setClipData(clip);
        }
        // Delivers RESULT_OK with the built intent against the request that was started, as the
        // system would on return.
        shadowOf(op).receiveResult(request.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Uri file(String name, byte[] bytes) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The file goes into the cache dir, replacing any earlier file of the same name.
        File file = new File(app.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        // FileProvider throws IllegalArgumentException when no configured path covers the file, so
        // the app's provider must share the cache dir.
        return FileProvider.getUriForFile(app, app.getPackageName() + ".cyrotra.fileprovider", file);
    }

    /** A new message to Sara, typed in To and taken from the suggestions, with subject. */
    MessageOperationActivity toSara(String subject) throws Exception {
        return toSara(create(), subject);
    }

    static MessageOperationActivity toSara(MessageOperationActivity op, String subject) throws Exception {
        op.fragment.toReceiversView.requestFocus();
        op.fragment.toReceiversView.append("Sara");
        // Waits until the To field's adapter has suggestions, then takes the first one.
        assertTrue(MainScreen.idleUntil(() -> op.fragment.toReceiversView.getAdapter().getCount() > 0));
        op.fragment.toReceiversView.onItemClick(null, null, 0, 0);
        op.fragment.subjectEditText.setText(subject);
        return op;
    }

    StandInServer.Message sent(String subject) {
        // Throws NoSuchElementException when nothing was sent with that subject; with several,
        // findFirst returns whichever the map's stream meets first.
        return screen.server.messages.values().stream().filter(m -> subject.equals(m.subject)).findFirst().get();
    }

    /**
     * The launcher's shortcuts, read as a launcher reads them from the resource that the launcher activity names, each
     * started with no extras: a new message sent from the first, the send form with its Send action from the second.
     */
    @Test
    public void launcherShortcutsStartANewMessageAndTheSendForm() throws Exception {
        // The shortcuts resource is the one named by SplashActivity's android.app.shortcuts
        // meta-data, read as a launcher would.
        Context app = RuntimeEnvironment.getApplication();
        android.content.pm.ActivityInfo launcher = app.getPackageManager().getActivityInfo(
                new ComponentName(app, com.jaltetec.didgah.correspondence.SplashActivity.class), android.content.pm.PackageManager.GET_META_DATA);
        android.content.res.XmlResourceParser xml = app.getResources().getXml(launcher.metaData.getInt("android.app.shortcuts"));
        String ns = "http://schemas.android.com/apk/res/android", id = null;
        java.util.Map<String, Intent> shortcuts = new java.util.LinkedHashMap<>();
        // Each shortcut tag sets the current id and the next intent tag is stored under it with
        // its action and target class; LinkedHashMap keeps document order for the check below.
        for (int event = xml.next(); event != xml.END_DOCUMENT; event = xml.next())
            if (event == xml.START_TAG && xml.getName().equals("shortcut"))
                id = xml.getAttributeValue(ns, "shortcutId");
            else if (event == xml.START_TAG && xml.getName().equals("intent"))
                shortcuts.put(id, new Intent(xml.getAttributeValue(ns, "action"))
                        .setClassName(xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass")));
        // Exactly these two shortcuts, in this order.
        assertEquals(List.of("shortcut_create_message", "shortcut_id_send_draft"), List.copyOf(shortcuts.keySet()));

        // The shortcut's intent carries no extras, so the new-message screen must load from it
        // alone and still send.
        MessageOperationActivity op = toSara(operation(shortcuts.get("shortcut_create_message")), "From the shortcut");
        assertTrue(shadowOf(op).clickMenuItem(R.id.menu_fragment_reply_to_all__send));
        assertTrue(MainScreen.idleUntil(op::isFinishing));
        assertEquals(List.of("u2"), sent("From the shortcut").to);

        // The send-draft shortcut is built straight into SendDraftActivity; once the view model's
        // state leaves inProgress, its toolbar must show the send item.
        SendDraftActivity send = Robolectric.buildActivity(SendDraftActivity.class, shortcuts.get("shortcut_id_send_draft")).setup().get();
        assertTrue(MainScreen.idleUntil(() -> !send.containerFragment.viewModel.stateLive.getValue().inProgress));
        shadowOf(Looper.getMainLooper()).idle();
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) send.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_fragment_send_draft__send).isVisible());
    }

    @Test
    public void newMessageWithAFileAndPhotosFromTheGallery() throws Exception {
        MessageOperationActivity op = toSara("Photos of the new office");
        byte[] plan = "Room plan of the new office.".getBytes(StandardCharsets.UTF_8);
        byte[] hall = {(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9};
        byte[] room = {(byte) 0xFF, (byte) 0xD8, 2, (byte) 0xFF, (byte) 0xD9};
        pick(op, "File", "*/*", file("plan.txt", plan));
        pick(op, "Gallery", "image/*", file("hall.jpg", hall), file("room.jpg", room));
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(op.fragment.attachmentRecyclerView)
                .containsAll(List.of("plan.txt", "hall.jpg", "room.jpg"))));
        assertTrue(shadowOf(op).clickMenuItem(R.id.menu_fragment_reply_to_all__send));
        assertTrue("uploaded and sent", MainScreen.idleUntil(op::isFinishing));

        StandInServer.Message sent = sent("Photos of the new office");
        assertEquals(List.of("u2"), sent.to);
        assertEquals(3, sent.attachments.size());
        java.util.Map<String, byte[]> got = new java.util.HashMap<>();
        // Uploads are matched by file name, not by their position in the attachment ids, and each
        // one's bytes must equal what was written.
        for (String id : sent.attachments)
            got.put(screen.server.files.get(id).name, screen.server.fileBytes(id));
        assertArrayEquals(plan, got.get("plan.txt"));
        assertArrayEquals(hall, got.get("hall.jpg"));
        assertArrayEquals(room, got.get("room.jpg"));

        // sara, on her own device, opens it and reads the file as it was sent
        screen.controller.pause().stop().destroy();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("client_config", 0).edit().clear().commit();
        // Clears queued started activities, so the next one taken from sara's activity is the
        // viewer intent.
        shadowOf((android.app.Application) app).clearNextStartedActivities();
        MainScreen sara = messages(new MainScreen("sara", "sara123", screen.server), "Photos of the new office");
        // Registers an activity for ACTION_VIEW on any data type, so the app's view intent for the
        // file can resolve.
        ComponentName reader = new ComponentName("reader", "reader.View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, filter);
        View files = open(sara, "Photos of the new office").recyclerViewAttachment;
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(files).contains("plan.txt")));
        assertTrue(MainScreen.click(files, "plan.txt"));
        assertTrue(MainScreen.idleUntil(() -> shadowOf(sara.activity).peekNextStartedActivity() != null));
        Intent view = shadowOf(sara.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Reads the file through the view intent's uri and compares it with the bytes that were
        // uploaded.
        try (java.io.InputStream in = app.getContentResolver().openInputStream(view.getData())) {
            assertArrayEquals(plan, in.readAllBytes());
        }
    }

    /** A reply takes the loaded message's form: a file picked there is uploaded and goes with the reply. */
    @Test
    public void replyWithAPickedFile() throws Exception {
        open(screen, "Report sent");
        // A plain reply is addressed to the original's sender, checked below as u3 in To.
        assertTrue(shadowOf(screen.activity).clickMenuItem(R.id.menu_fragment_message_detail__reply));
        shadowOf(Looper.getMainLooper()).idle();
        MessageOperationActivity op = operation();
        byte[] copy = "Copy of the report.".getBytes(StandardCharsets.UTF_8);
        pick(op, "File", "*/*", file("report.txt", copy));
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(op.fragment.attachmentRecyclerView).contains("report.txt")));
        assertTrue(shadowOf(op).clickMenuItem(R.id.menu_fragment_reply_to_all__send));
        assertTrue("uploaded and sent", MainScreen.idleUntil(op::isFinishing));
        StandInServer.Message sent = sent("Re: Report sent");
        assertEquals(List.of("u3"), sent.to);
        assertEquals(1, sent.attachments.size());
        assertEquals("report.txt", screen.server.files.get(sent.attachments.get(0)).name);
        assertArrayEquals(copy, screen.server.fileBytes(sent.attachments.get(0)));
    }

    /** The message screen's own configuration gives the sheet its extensions: a refused file gets the code's message and stays out. */
    @Test
    public void refusedExtension() throws Exception {
        MessageOperationActivity op = create();
        // The .exe file is refused by the allowed-types check, which shows
        // "tag_dialog_invalid_file_type" in place of adding it.
        pick(op, "File", "*/*", file("setup.exe", new byte[] {1, 2, 3}));
        androidx.fragment.app.DialogFragment refused = (androidx.fragment.app.DialogFragment)
                op.getSupportFragmentManager().findFragmentByTag("tag_dialog_invalid_file_type");
        assertEquals("Files of type setup.exe cannot be added. Not allowed file types: exe, bat, cmd.",
                MainScreen.texts(refused.getDialog().getWindow().getDecorView()).get(0));
        // The refused file leaves the attachment list empty.
        assertEquals(0, op.fragment.attachmentRecyclerView.getFileAdapter().getItemCount());
    }

    /** Voice without the microphone permission: the system asks, then the recorder's note is uploaded and sent. */
    @Test
    public void voiceNoteAfterThePermission() throws Exception {
        MessageOperationActivity op = toSara("Voice note");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Reports a microphone to the package manager before the Voice entry is tapped.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_MICROPHONE, true);
        op.fragment.addAttachmentButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreen.click(((androidx.fragment.app.DialogFragment) op.getSupportFragmentManager()
                .findFragmentByTag("tag_add_attachment_bottom_sheet_dialog")).getDialog().getWindow().getDecorView(), "Voice"));
        shadowOf(Looper.getMainLooper()).idle();
        // The app asks for RECORD_AUDIO first; the grant is made in the shadow application and
        // then delivered by hand with the same request code, as after the user allows.
        ShadowActivity.PermissionsRequest asked = shadowOf(op).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        op.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // After the grant the app starts the recorder for a result, taken here as the next started
        // request.
        ShadowActivity.IntentForResult request = shadowOf(op).getNextStartedActivityForResult();
        // what the microphone gave
        byte[] bytes = "AAC voice note".getBytes(StandardCharsets.UTF_8);
        // MainScreen.record runs the recorder against that request with the given bytes; its
        // result code and intent are passed back to the operation screen.
        com.jaltetec.didgah.common.ui.VoiceRecorderActivity recorder = MainScreen.record(request, bytes);
        shadowOf(op).receiveResult(request.intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(op).clickMenuItem(R.id.menu_fragment_reply_to_all__send));
        assertTrue("uploaded and sent", MainScreen.idleUntil(op::isFinishing));
        String note = sent("Voice note").attachments.get(0);
        // The note is uploaded under a name ending in .aac, with its bytes unchanged.
        assertTrue(screen.server.files.get(note).name.endsWith(".aac"));
        assertArrayEquals(bytes, screen.server.fileBytes(note));
    }
}
