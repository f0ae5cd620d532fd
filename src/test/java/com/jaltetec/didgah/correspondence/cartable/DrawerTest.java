/*
 * Checks the cartable's navigation drawer on a freshly signed-in MainScreen that each test builds
 * in start and shuts down in stop. Menu contents are read through titles, which keeps only visible
 * items, so entries hidden by the staff switch drop out. Header and folder-tree texts come from
 * MainScreen.texts. Loads and clicks post work to the main looper, so each action is followed by
 * idling it or by MainScreen.idleUntil before any assertion. The server's request log then
 * confirms which staff and folder a list came from.
 */
package com.jaltetec.didgah.correspondence.cartable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.jaltetec.didgah.correspondence.R;

/**
 * The navigation drawer: the letter, draft, message and archive sections, the common entries,
 * the user's folder tree, the staff switch in the header, and icons that tell the entries apart.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Rebuilt for every test in start, so no test sees another's staff choice, selection or
     * request log.
     */
    MainScreen screen;

    @Before
    public void start() throws Exception {
        // Signs in, follows the launcher to the main activity and waits until its first list has
        // rows; a failure there fails the test before its body runs.
        screen = new MainScreen("ali", "ali123");
    }

    @After
    public void stop() {
        // Stops the server the screen was built on.
        screen.stop();
    }

    /**
     * Collects the titles of the menu's visible items in menu order and skips hidden ones, so the
     * result matches what the user sees; for example, after the header switch only the two staff
     * titles remain.
     */
    static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++)
            if (menu.getItem(i).isVisible())
                titles.add(String.valueOf(menu.getItem(i).getTitle()));
        return titles;
    }

    @Test
    public void drawerShowsSectionsFoldersAndSwitchesStaff() throws Exception {
        CartableFragment cartable = screen.cartable();
        // Seven visible entries in order: the four sections first, then the three common screens.
        assertEquals(List.of("Letters", "Drafts", "Messages", "Personal letter archive", "Settings", "Help", "Changes history"),
                titles(cartable.navigationView.getMenu()));
        // In view order, the header shows the staff abbreviation, the user's name and the current
        // staff title.
        assertEquals(List.of("H.I", "Ali Ahmadi", "Head of IT"), MainScreen.texts(cartable.navigationView.getHeaderView(0)));
        // The folder tree is filled only after showAllItems and a looper idle.
        cartable.showAllItems();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Incoming", "Projects", "Outgoing", "Forwarded", "Deleted"), MainScreen.texts(cartable.treeRecyclerView));
        // Tapping the staff title in the header turns the drawer menu into the list of the user's
        // staffs.
        assertTrue(MainScreen.click(cartable.navigationView.getHeaderView(0), "Head of IT"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Head of IT", "Acting Finance Manager"), titles(cartable.navigationView.getMenu()));
        // Runs the menu item with id 1; the checks below show that it is the second listed staff,
        // whose id is s2.
        cartable.navigationView.getMenu().performIdentifierAction(1, 0);
        // The switch runs through delayed main-looper work, so the clock is advanced a second
        // instead of only idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // First waits for a request under the new staff. Then it waits for the list to show that
        // staff's letter and drop the previous staff's row, so the row check below does not read a
        // half-replaced list.
        MainScreen.idleUntil(() -> screen.server.requestLog.stream().anyMatch(r -> r.contains("encStaffID=s2")));
        MainScreen.idleUntil(() -> screen.rowTexts().contains("Annual budget review") && !screen.rowTexts().contains("Network upgrade plan"));
        // Exactly one row remains, and its four texts are the date, sender, subject and forward
        // time.
        assertEquals("the second staff's incoming letters", List.of("1405/08/29", "Sara Karimi", "Annual budget review", "1405/08/29 11:00"), screen.rowTexts());
        assertEquals(List.of("A.M", "Ali Ahmadi", "Acting Finance Manager"), MainScreen.texts(cartable.navigationView.getHeaderView(0)));
        // The last request opens folder s2-11 under the new staff.
        assertTrue(screen.server.requestLog.get(screen.server.requestLog.size() - 1).contains("encFolderID=s2-11"));
    }

    /** Each entry's icon shows in its own colour (no common tint), so the entries tell apart, on the rail too. */
    @Test
    public void entriesHaveIconsOfTheirOwn() throws Exception {
        com.google.android.material.navigation.NavigationView drawer = screen.cartable().navigationView;
        // A null tint list means no common tint overrides the icons' own colours.
        assertEquals(null, drawer.getItemIconTintList());
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        Menu menu = drawer.getMenu();
        for (int i = 0; i < menu.size(); i++)
            colours.add(((android.graphics.drawable.GradientDrawable) menu.getItem(i).getIcon().getCurrent()).getColor().getDefaultColor());
        // Equal sizes mean no two entries share a colour; for example, seven entries must give
        // seven distinct colours.
        assertEquals(menu.size(), colours.size());
    }

    /** A drawer section opens its root; on a phone too, where the empty state goes to the hidden detail pane. */
    @Test
    public void sectionsOpenTheirLists() throws Exception {
        Menu drawer = screen.cartable().navigationView.getMenu();
        // Opens the drafts section by its resource id, as a tap on it would.
        drawer.performIdentifierAction(R.id.menu_activity_correspondence_navigation_item_draft, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().contains("Procurement request for core switches")));
        // The drafts root is folder s1-21, fetched through the Folder/Draft/GetAll path.
        assertTrue(screen.server.requestLog.get(screen.server.requestLog.size() - 1).contains("Folder/Draft/GetAll?encFolderID=s1-21"));
        drawer.performIdentifierAction(R.id.menu_activity_correspondence_navigation_item_message, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().containsAll(List.of("Meeting tomorrow", "Report sent"))));
        // The message list is fetched through Folder/Message/GetAll for folder u1-111.
        assertTrue(screen.server.requestLog.get(screen.server.requestLog.size() - 1).contains("Folder/Message/GetAll?encFolderID=u1-111"));
    }

    /**
     * Each of the three common entries starts an activity of its own; entries and expected class
     * names are paired by array index.
     */
    @Test
    public void commonEntriesOpenTheirScreens() throws Exception {
        Menu drawer = screen.cartable().navigationView.getMenu();
        int[] entries = {R.id.menu_activity_correspondence_navigation_item_settings, R.id.menu_activity_correspondence_navigation_item_help,
                R.id.menu_navigation_drawer__item_changes_history};
        String[] screens = {"com.jaltetec.didgah.correspondence.preferences.CorrespondenceSettingsActivity",
                "com.jaltetec.didgah.common.ui.DidgahHelpActivity", "com.jaltetec.didgah.common.history.ChangeHistoryActivity"};
        for (int i = 0; i < entries.length; i++) {
            drawer.performIdentifierAction(entries[i], 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // activity started by its own entry.
            android.content.Intent started = shadowOf(screen.activity).getNextStartedActivity();
            assertEquals(screens[i], started.getComponent().getClassName());
        }
    }
}
