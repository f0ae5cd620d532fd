package com.jaltetec.didgah.correspondence.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.MainScreen;
import com.jaltetec.didgah.correspondence.message.operation.MessageOperationActivity;

import standin.StandInServer;

/**
 * ali's messages from the start: reply to all with the attachments kept, delete from the detail
 * menu and from a multi-selection, a new message without a receiver, and back after typing.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    MainScreen screen;

    @Before
    public void start() throws Exception {
        screen = messages(new MainScreen("ali", "ali123"));
    }

    @After
    public void stop() {
        screen.stop();
    }

    /** The drawer's messages section: the user's incoming messages. */
    static MainScreen messages(MainScreen screen) throws Exception {
        screen.cartable().navigationView.getMenu().performIdentifierAction(R.id.menu_activity_correspondence_navigation_item_message, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().contains("Meeting tomorrow")));
        return screen;
    }

    static MessageDetailFragment open(MainScreen screen, String subject) throws Exception {
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), subject));
        assertTrue(MainScreen.idleUntil(() -> detail(screen) != null && detail(screen).message != null));
        shadowOf(Looper.getMainLooper()).idle();
        return detail(screen);
    }

    static MessageDetailFragment detail(MainScreen screen) {
        Object f = screen.activity.getSupportFragmentManager().findFragmentByTag("detail");
        return f instanceof MessageDetailFragment ? (MessageDetailFragment) f : null;
    }

    /** Presses button of the dialog fragment shown under tag, or of the latest plain dialog. */
    static void answer(androidx.fragment.app.FragmentActivity activity, String tag, int button) {
        android.app.Dialog dialog = tag != null
                ? ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                : ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The operation screen the main screen started, loaded. */
    MessageOperationActivity operation() throws Exception {
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(MessageOperationActivity.class.getName(), next.getComponent().getClassName());
        MessageOperationActivity op = Robolectric.buildActivity(MessageOperationActivity.class, next).setup().get();
        assertTrue(MainScreen.idleUntil(() -> op.fragment != null && op.fragment.dataLoaded));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return op;
    }

    /** The compose button's "New message". */
    MessageOperationActivity create() throws Exception {
        screen.cartable().actionFab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                screen.activity.getSupportFragmentManager().findFragmentByTag("tag_action_bottom_sheet_fab");
        assertTrue(MainScreen.click(sheet.getDialog().getWindow().getDecorView(), "New message"));
        shadowOf(Looper.getMainLooper()).idle();
        return operation();
    }

    @Test
    public void replyToAllKeepsTheAttachments() throws Exception {
        open(screen, "Meeting tomorrow");
        assertTrue(shadowOf(screen.activity).clickMenuItem(R.id.menu_fragment_message_detail__reply_to_all));
        shadowOf(Looper.getMainLooper()).idle();
        answer(screen.activity, "attachment_dialog_tag", DialogInterface.BUTTON_POSITIVE);
        MessageOperationActivity op = operation();
        List<String> form = MainScreen.texts(op.getWindow().getDecorView());
        assertTrue(form.toString(), form.containsAll(List.of("Sara Karimi ", "Reza Moradi ", "Re: Meeting tomorrow", "Meeting minutes.txt")));
        assertTrue("the quoted header dates as the app does", op.fragment.bodyEditText.getText().toString()
                .contains("----- Sara Karimi, 1405/09/12 16:40 -----\nThe weekly meeting is tomorrow at 10:00."));
        assertTrue(shadowOf(op).clickMenuItem(R.id.menu_fragment_reply_to_all__send));
        assertTrue(MainScreen.idleUntil(op::isFinishing));

        StandInServer.Message sent = screen.server.messages.values().stream()
                .filter(m -> "Re: Meeting tomorrow".equals(m.subject)).findFirst().get();
        assertEquals(List.of("u2"), sent.to);
        assertEquals(List.of("u3"), sent.cc);
        assertEquals(List.of("f6"), sent.attachments);
        // Sara and Reza find it in their incoming messages, with the file.
        for (String user : List.of("u2", "u3"))
            assertTrue(user, screen.server.messageInstances.values().stream()
                    .anyMatch(mi -> mi.messageId.equals(sent.id) && mi.userId.equals(user) && mi.folderId.equals(user + "-111")));
    }

    @Test
    public void deleteMovesToDeleted() throws Exception {
        open(screen, "Meeting tomorrow");
        assertTrue(shadowOf(screen.activity).clickMenuItem(R.id.menu_fragment_message_detail__delete));
        shadowOf(Looper.getMainLooper()).idle();
        answer(screen.activity, "delete_tag", DialogInterface.BUTTON_POSITIVE);
        assertTrue(MainScreen.idleUntil(() -> screen.activity.getString(R.string.fragment_message_detail__delete_done).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("ali's deleted messages folder", "u1-113", screen.server.messageInstances.get("mi-m1-u1").folderId);
    }

    @Test
    public void multiSelectDeletes() throws Exception {
        View title = MainScreen.find(screen.list().getRecyclerView(), "Meeting tomorrow");
        while (!title.isLongClickable())
            title = (View) title.getParent();
        title.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), "Report sent"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2 selected", screen.list().cabToolbar.getTitle().toString());
        assertTrue(screen.list().cabToolbar.getMenu().performIdentifierAction(R.id.menu_cartable_message__delete, 0));
        shadowOf(Looper.getMainLooper()).idle();
        answer(screen.activity, "tag_delete_dialog_cartable", DialogInterface.BUTTON_POSITIVE);
        assertTrue(MainScreen.idleUntil(() -> !screen.rowTexts().contains("Meeting tomorrow") && !screen.rowTexts().contains("Report sent")));
        assertEquals("u1-113", screen.server.messageInstances.get("mi-m1-u1").folderId);
        assertEquals("u1-113", screen.server.messageInstances.get("mi-m3-u1").folderId);
    }

    @Test
    public void createWithoutReceiverIsRefused() throws Exception {
        MessageOperationActivity op = create();
        op.fragment.subjectEditText.setText("Hello");
        assertTrue(shadowOf(op).clickMenuItem(R.id.menu_fragment_reply_to_all__send));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Choose a receiver in To, or receivers in both Cc and Bcc.", ShadowToast.getTextOfLatestToast());
        assertFalse(op.isFinishing());
        assertEquals("nothing was sent", 3, screen.server.messages.size());
    }

    @Test
    public void backAfterTypingAsks() throws Exception {
        MessageOperationActivity untouched = create();
        untouched.onBackPressed();
        assertTrue("an untouched new message closes at once", untouched.isFinishing());
        MessageOperationActivity op = create();
        op.fragment.bodyEditText.setText("Some words");
        op.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(op.isFinishing());
        assertTrue(MainScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Your changes will be lost. Leave anyway?"));
        answer(op, null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(op.isFinishing());
    }
}
