/*
 * Checks loading by partition, pull to refresh and a failed refresh, each test building its own
 * MainScreen in its body, since one test must seed preferences first. Partition requests carry
 * encPartitionID alongside encStaffID. A refresh is triggered by calling the SwipeRefreshLayout's
 * listener, read by reflection, and the server's request log counts what it sent. Letters are
 * compared through the adapter's items, so rows off screen count too.
 */
package com.jaltetec.didgah.correspondence.cartable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.Window;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jaltetec.didgah.correspondence.R;

import app.cartable.letter.LetterItem;
import standin.StandInServer;

/**
 * A staff that is not migrated lists by partition: the today partition first, another chosen from
 * the menu, and pull to refresh loads the first page again under it; a refresh after a new letter
 * replaces the list; a refresh that fails shows the no-connection snackbar.
 */
@RunWith(RobolectricTestRunner.class)
public class ListFilterTest {

    MainScreen screen;

    @After
    public void stop() {
        screen.stop();
    }

    /**
     * The most recent request in the server's log.
     */
    String lastRequest() {
        return screen.server.requestLog.get(screen.server.requestLog.size() - 1);
    }

    @Test
    public void partitionFilterAndPullToRefresh() throws Exception {
        // ali's last staff was s2, the acting finance manager, whose folders are not migrated.
        RuntimeEnvironment.getApplication().getSharedPreferences("client_config", 0).edit().putString("key_last_staff", "s2").commit();
        screen = new MainScreen("ali", "ali123");
        assertEquals(List.of("1405/08/29", "Sara Karimi", "Annual budget review", "1405/08/29 11:00"), screen.rowTexts());
        // Opening the list under s2 sends partition p1 along with the staff.
        assertTrue(lastRequest(), lastRequest().contains("encStaffID=s2") && lastRequest().contains("encPartitionID=p1"));

        // The partitions are items of the submenu under the options menu's partition entry.
        Menu partitions = shadowOf(screen.activity).getOptionsMenu().findItem(R.id.menu_fragment_cartable__item_partition).getSubMenu();
        // The item with id 2 is titled Previous years.
        assertEquals("Previous years", partitions.findItem(2).getTitle().toString());
        // Selected through the activity as the options panel would select it, which reloads the
        // list under p2.
        screen.activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, partitions.findItem(2));
        // Partition p2 holds no letters, so the wait is for the empty view.
        MainScreen.idleUntil(() -> screen.list().emptyView.getVisibility() == View.VISIBLE);
        assertTrue(lastRequest(), lastRequest().contains("encPartitionID=p2"));
        assertEquals(List.of(), screen.rowTexts());
        assertEquals(View.VISIBLE, screen.list().emptyView.getVisibility());

        // Log size before the refresh, used to count the refresh's requests.
        int before = screen.server.requestLog.size();
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling its
        // onRefresh reloads without a gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.list().swipeRefreshLayout)).onRefresh();
        MainScreen.idleUntil(() -> screen.server.requestLog.size() > before && !screen.list().swipeRefreshLayout.isRefreshing());
        // Exactly one request is sent, because the refresh loads only the first page.
        assertEquals(before + 1, screen.server.requestLog.size());
        // The refresh keeps the chosen partition, p2.
        assertTrue(lastRequest(), lastRequest().contains("pageNo=1") && lastRequest().contains("encPartitionID=p2"));
        assertFalse(screen.list().swipeRefreshLayout.isRefreshing());
    }

    /** Ali's letters' subjects, in the list's order (all loaded rows, not only those on screen). */
    List<String> subjects() {
        List<String> subjects = new ArrayList<>();
        // getItems holds every loaded item; items other than letters are skipped.
        for (Object item : screen.list().getItems())
            if (item instanceof LetterItem)
                subjects.add(((LetterItem) item).subject);
        return subjects;
    }

    /** A letter arrives after the list loaded: pull to refresh puts it on top and lists every letter once. */
    @Test
    public void refreshShowsTheNewLetterOnTopAndEachLetterOnce() throws Exception {
        screen = new MainScreen("ali", "ali123");
        List<String> before = subjects();
        // The first page holds twenty letters.
        assertEquals(20, before.size());
        StandInServer server = screen.server;
        // The letter and its instance are both added while holding the server's monitor.
        synchronized (server) {
            StandInServer.Letter letter = new StandInServer.Letter();
            letter.id = "l-new";
            letter.subject = "Server room audit";
            letter.date = "2026-12-01T08:00:00";
            letter.senderStaffId = "s4";
            letter.senderTitle = "Reza Moradi";
            server.letters.put(letter.id, letter);
            StandInServer.LetterInstance instance = new StandInServer.LetterInstance();
            instance.id = "li-new";
            instance.letterId = letter.id;
            instance.staffId = "s1";
            // The instance sits in folder s1-11, the one the screen opened, and belongs to staff
            // s1 with sender s4.
            instance.folderId = "s1-11";
            instance.fromStaffId = "s4";
            instance.fromTitle = "Reza Moradi";
            // One timestamp serves as the letter date, the instance date and the forward date.
            instance.date = instance.forwardDate = letter.date;
            server.letterInstances.put(instance.id, instance);
        }
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.list().swipeRefreshLayout)).onRefresh();
        // Waits for both the new subject and the spinner to stop, so the list is read after the
        // refresh has finished.
        assertTrue(MainScreen.idleUntil(() -> subjects().contains("Server room audit") && !screen.list().swipeRefreshLayout.isRefreshing()));
        List<String> after = subjects();
        assertEquals("the new letter on top, then the first page's others, once each", "Server room audit", after.get(0));
        // The page stays at twenty: old items 0 to 18 move to positions 1 to 19 in the same order,
        // and the old last item, at 19, falls off the page.
        assertEquals(before.subList(0, 19), after.subList(1, 20));
        assertEquals(20, after.size());
        // The top row shows the new letter's date, sender and subject.
        assertEquals(List.of("1405/09/10", "Reza Moradi", "Server room audit"), screen.rowTexts().subList(0, 3));
    }

    /** A refresh the server does not answer ends in the empty list, no spinner, and the error shown. */
    @Test
    public void failedRefreshEndsTheSpinner() throws Exception {
        screen = new MainScreen("ali", "ali123");
        // With the server stopped, the refresh cannot connect.
        screen.server.stop();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.list().swipeRefreshLayout)).onRefresh();
        View window = screen.activity.getWindow().getDecorView();
        // The no-connection message is searched across the whole window, since it shows outside
        // the list.
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(window).contains("No connection to the server.")));
        // The failed refresh leaves the list empty and stops the spinner.
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().isEmpty() && !screen.list().swipeRefreshLayout.isRefreshing()));
        assertEquals(List.of(), screen.rowTexts());
        assertEquals(View.VISIBLE, screen.list().emptyView.getVisibility());
        assertFalse(screen.list().swipeRefreshLayout.isRefreshing());
    }
}
