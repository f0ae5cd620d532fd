/*
 * Checks the actions on rows of the incoming list: selection mode, its toolbar menu, confirmation
 * dialogs, the swipe panel and row clicks. The helpers keep the call order the app needs. select
 * long-presses a row to open the contextual toolbar, menu runs an item of that toolbar, and
 * confirm presses the positive button of the dialog the item opened. Each result is checked on
 * both sides: in the server's letter instances (read, folder, terminated, comments) and in the
 * rows' texts and typefaces. Checks wait with idleUntil, because the server answers
 * asynchronously.
 */
package com.jaltetec.didgah.correspondence.cartable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;

/**
 * List actions on ali's incoming letters: a long press starts multi-select; mark unread, delete and
 * terminate (also with a note) from its menu change the row and the stand-in server's letter; a row click opens the
 * letter; a swiped row's button marks it read; unselecting the last selected row ends the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class ListActionsTest {

    MainScreen screen;

    @Before
    public void start() throws Exception {
        screen = new MainScreen("ali", "ali123");
    }

    @After
    public void stop() {
        screen.stop();
    }

    /** Long-presses the row showing subject; the contextual toolbar shows. */
    void select(String subject) {
        // find returns the subject's text view; the loop climbs to its first long-clickable
        // ancestor, so the press goes to the view that handles it.
        View title = MainScreen.find(screen.list().getRecyclerView(), subject);
        View row = title;
        while (!row.isLongClickable())
            row = (View) row.getParent();
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fails here if the long press did not start selection.
        assertEquals(View.VISIBLE, screen.list().cabToolbar.getVisibility());
    }

    /**
     * Runs the toolbar item with id and idles; fails if no item with that id handled the action.
     */
    void menu(int id) {
        assertTrue(screen.list().cabToolbar.getMenu().performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers yes in the confirmation dialog shown under tag. */
    void confirm(String tag) {
        // The dialog is looked up by tag, so the preceding menu step must have shown it; the
        // positive button sends the confirmation.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                screen.activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((androidx.appcompat.app.AlertDialog) dialog.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void markUnread() throws Exception {
        // This row is backed by the server's instance li4.
        select("Annual budget review");
        menu(R.id.menu_cartable_letter__mark_as_unread);
        // Waits until the server records the change, then idles so the row is rebound before it is
        // read.
        MainScreen.idleUntil(() -> !screen.server.letterInstances.get("li4").read);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the server's letter is unread", screen.server.letterInstances.get("li4").read);
        TextView title = (TextView) MainScreen.find(screen.list().getRecyclerView(), "Annual budget review");
        // A bold subject is how a row shows an unread letter.
        assertEquals("an unread letter's subject is bold", Typeface.BOLD, title.getTypeface().getStyle());
        // The action ends selection mode, which hides the toolbar.
        assertEquals("the selection ends", View.GONE, screen.list().cabToolbar.getVisibility());
    }

    @Test
    public void delete() throws Exception {
        select("Network upgrade plan");
        menu(R.id.menu_cartable_letter__delete);
        confirm("tag_delete_dialog_cartable");
        MainScreen.idleUntil(() -> !screen.rowTexts().contains("Network upgrade plan"));
        // Deleting moves the instance to folder s1-14, the folder the Deleted tree entry opens,
        // instead of removing it from the server.
        assertEquals("the letter moves to ali's deleted folder", "s1-14", screen.server.letterInstances.get("li1").folderId);
        assertFalse(screen.rowTexts().contains("Network upgrade plan"));
        // Other rows stay, so only the selected letter left the list.
        assertTrue(screen.rowTexts().contains("Annual budget review"));
    }

    @Test
    public void terminate() throws Exception {
        select("Network upgrade plan");
        menu(R.id.menu_cartable_letter__terminate_simple);
        // Simple termination confirms through its own dialog tag, separate from the note
        // variant's.
        confirm("terminate_simple_tag_cartable");
        MainScreen.idleUntil(() -> !screen.rowTexts().contains("Network upgrade plan"));
        assertTrue("the server's letter is terminated", screen.server.letterInstances.get("li1").terminated);
        assertFalse(screen.rowTexts().contains("Network upgrade plan"));
        assertTrue(screen.rowTexts().contains("Annual budget review"));
    }

    @Test
    public void terminateWithNote() throws Exception {
        select("Network upgrade plan");
        menu(R.id.menu_cartable_letter__terminate_with_note);
        // The dialog is fetched by tag right after the menu step, so the note can be typed before
        // confirming.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                screen.activity.getSupportFragmentManager().findFragmentByTag("terminate_with_note_tag_cartable");
        ((TextView) dialog.getDialog().findViewById(R.id.dialog_terminate_with_comment__edit_text_comment)).setText("Done, see the minutes");
        confirm("terminate_with_note_tag_cartable");
        // The row goes and the toast shows only when the controller, the dialog's callback, hears the result.
        MainScreen.idleUntil(() -> !screen.rowTexts().contains("Network upgrade plan"));
        // The server stores the typed note as the instance's comments.
        assertEquals("Done, see the minutes", screen.server.letterInstances.get("li1").comments);
        assertFalse(screen.rowTexts().contains("Network upgrade plan"));
        // The toast text must be the app's own termination-done string.
        assertEquals(screen.activity.getString(R.string.fragment_letter_detail_terminate_dialog_done),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowClickOpensTheDetail() throws Exception {
        // Without an active selection, a row click opens the letter.
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), "Annual budget review"));
        // Waits for the request that fetches letter li4.
        MainScreen.idleUntil(() -> screen.server.requestLog.stream().anyMatch(r -> r.contains("/letter/letter?") && r.contains("li4")));
        // The detail pane is added under the tag detail.
        assertTrue(screen.activity.getSupportFragmentManager().findFragmentByTag("detail") instanceof LetterDetailFragment);
        View screenView = screen.activity.getWindow().getDecorView();
        // The letter's body text is searched in the whole window, not only in the list.
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(screenView).contains("Request for the annual budget review.")));
    }

    @Test
    public void swipedRowMarksRead() throws Exception {
        androidx.recyclerview.widget.RecyclerView rows = screen.list().getRecyclerView();
        View title = MainScreen.find(rows, "Network upgrade plan");
        View row = title;
        // Climbs to the RecyclerView's direct child, the view its ViewHolder is bound to.
        while (row.getParent() != rows)
            row = (View) row.getParent();
        // The swipe as ItemTouchHelper ends it: its callback's onSwiped.
        java.lang.reflect.Field callback = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((androidx.recyclerview.widget.ItemTouchHelper.Callback) callback.get(screen.list().itemTouchHelper))
                .onSwiped(rows.getChildViewHolder(row), androidx.recyclerview.widget.ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idle();
        // The swipe opens a panel whose buttons show among the row's texts.
        assertTrue("the swiped row shows its actions", screen.rowTexts().containsAll(java.util.List.of("Terminate", "Mark as read")));
        // The subject is still bold, so the swipe by itself did not mark the letter read.
        assertEquals(Typeface.BOLD, ((TextView) MainScreen.find(rows, "Network upgrade plan")).getTypeface().getStyle());
        assertTrue(MainScreen.click(rows, "Mark as read"));
        // Waits until the server records the read, then idles so the row is rebound.
        MainScreen.idleUntil(() -> screen.server.letterInstances.get("li1").read);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the server's letter is read", screen.server.letterInstances.get("li1").read);
        assertEquals(Typeface.NORMAL, ((TextView) MainScreen.find(rows, "Network upgrade plan")).getTypeface().getStyle());
        // The panel's texts leave the row once its action is done.
        assertFalse("the swiped panel closes", screen.rowTexts().contains("Mark as read"));
    }

    /** Tapping the only selected row again unselects it: the selection ends, the list goes on. */
    @Test
    public void unselectingTheLastRowEndsTheSelection() throws Exception {
        select("Network upgrade plan");
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), "Network upgrade plan"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.list().cabToolbar.getVisibility());
        // Both the adapter's action mode flag and its selected positions are reset, not only the
        // toolbar.
        assertFalse(screen.list().getAdapter().actionMode.active);
        assertTrue(screen.list().getAdapter().selectedPositions.isEmpty());
        // Pull to refresh is enabled again once selection ends.
        assertTrue("pull to refresh is back", screen.list().swipeRefreshLayout.isEnabled());
    }

    @Test
    public void multiSelectMarksAllRead() throws Exception {
        // Sets li4 unread on the server, so finding it read afterwards proves the action reached
        // it; the row already on screen is not reloaded by this.
        screen.server.letterInstances.get("li4").read = false;
        select("Network upgrade plan");
        // While selection is on, a click adds the row to the selection instead of opening the
        // letter.
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), "Annual budget review"));
        shadowOf(Looper.getMainLooper()).idle();
        // The toolbar title counts the selected rows.
        assertEquals("2 selected", screen.list().cabToolbar.getTitle().toString());
        menu(R.id.menu_cartable_letter__mark_as_read);
        // Waits for both instances, not just the first one to change.
        MainScreen.idleUntil(() -> screen.server.letterInstances.get("li1").read && screen.server.letterInstances.get("li4").read);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.server.letterInstances.get("li1").read && screen.server.letterInstances.get("li4").read);
        assertEquals(View.GONE, screen.list().cabToolbar.getVisibility());
        assertEquals(Typeface.NORMAL, ((TextView) MainScreen.find(screen.list().getRecyclerView(), "Network upgrade plan")).getTypeface().getStyle());
    }
}
