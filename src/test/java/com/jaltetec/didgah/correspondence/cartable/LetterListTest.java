/*
 * Checks the letter lists of the signed-in user's folders, each test starting from a fresh
 * MainScreen whose first list has already loaded. Folders are opened through the cartable's folder
 * tree after showAllItems. Each result is confirmed both by the rows' texts and by the folder id
 * or path in the last request the server logged. Paging is driven by scrolling the RecyclerView
 * with the main looper idled in between. One test replaces the screen with one built on a server
 * offering older versions, to check the other request path.
 */
package com.jaltetec.didgah.correspondence.cartable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The letter lists: ali's incoming folder lists with subject, sender and date, a second page loads
 * on scroll, and an empty folder shows the empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterListTest {

    MainScreen screen;

    @Before
    public void start() throws Exception {
        screen = new MainScreen("ali", "ali123");
    }

    @After
    public void stop() {
        screen.stop();
    }

    @Test
    public void incomingListsAndPagesOnScroll() throws Exception {
        // On the first page, subject, sender and forward time show as separate texts of a row.
        assertTrue(screen.rowTexts().containsAll(java.util.List.of("Network upgrade plan", "Reza Moradi", "1405/09/07 09:10")));
        // The adapter count before paging, used below to tell that the second page arrived.
        int firstPage = screen.list().getAdapter().getItemCount();
        RecyclerView rows = screen.list().getRecyclerView();
        // Scrolls at most ten times and stops as soon as a second-page request is logged; each
        // pass idles 300 ms so the list can react to the scroll.
        for (int i = 0; i < 10 && !screen.server.requestLog.stream().anyMatch(r -> r.contains("pageNo=2")); i++) {
            rows.scrollBy(0, 2000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        // Gives the second page's response time to arrive and be bound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Requires at least two items more than the first page, so a single added item does not
        // end the wait.
        MainScreen.idleUntil(() -> screen.list().getAdapter().getItemCount() > firstPage + 1);
        assertTrue(screen.server.requestLog.stream().anyMatch(r -> r.contains("Folder/Letter/GetAll") && r.contains("pageNo=2")));
        // A large scroll brings the end of the list into view, where a second-page letter is
        // bound.
        rows.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.rowTexts().toString(), screen.rowTexts().contains("Weekly circular 22"));
    }

    @Test
    public void eachLetterFolderLists() throws Exception {
        // Each entry pairs a folder's tree title, a subject only that folder holds, and the folder
        // id its request must carry.
        for (String[] folder : new String[][]{{"Outgoing", "Server room access", "s1-12"}, {"Deleted", "Old circular", "s1-14"}}) {
            // The tree is shown and idled again on every pass, so the click finds the folder title
            // in a populated tree.
            screen.cartable().showAllItems();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(MainScreen.click(screen.cartable().treeRecyclerView, folder[0]));
            assertTrue(folder[0], MainScreen.idleUntil(() -> screen.rowTexts().contains(folder[1])));
            assertTrue(screen.server.requestLog.get(screen.server.requestLog.size() - 1).contains("encFolderID=" + folder[2]));
        }
    }

    @Test
    public void emptyFolderShowsTheEmptyState() throws Exception {
        screen.cartable().showAllItems();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreen.click(screen.cartable().treeRecyclerView, "Forwarded"));
        // Waits for the empty view rather than for rows, since an empty folder gives the list
        // none.
        MainScreen.idleUntil(() -> screen.list().emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.list().emptyView.getVisibility());
        assertEquals("There is nothing here.", screen.list().emptyView.getText().toString());
        assertTrue(screen.server.requestLog.get(screen.server.requestLog.size() - 1).contains("encFolderID=s1-13"));
    }

    @Test
    public void olderServerListsByTheFolderPath() throws Exception {
        // Replaces the screen from start: its server is stopped, and a new one is started that
        // offers only the listed versions.
        screen.stop();
        standin.StandInServer older = standin.StandInServer.start(0);
        older.offerVersions("DOCUMENT_MANAGER", "V20211117", "V20230114", "V20230829", "V20230919");
        screen = new MainScreen("ali", "ali123", older);
        assertTrue(screen.rowTexts().containsAll(java.util.List.of("Network upgrade plan", "Reza Moradi", "1405/09/07 09:10")));
        // With these versions, the list is requested on the lower-case folder/letter/incoming path
        // with folder id and page as query parameters, and never through GetAll.
        assertTrue(older.requestLog.stream().anyMatch(r -> r.contains("/folder/letter/incoming?encFolderID=s1-11&pageNo=1")));
        assertTrue(older.requestLog.stream().noneMatch(r -> r.contains("Folder/Letter/GetAll")));
    }
}
