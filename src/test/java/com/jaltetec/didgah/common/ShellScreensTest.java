package com.jaltetec.didgah.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jaltetec.didgah.common.history.ChangeHistoryActivity;
import com.jaltetec.didgah.common.ui.DidgahHelpActivity;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.SplashActivity;
import com.jaltetec.didgah.correspondence.cartable.MainScreen;
import com.jaltetec.didgah.correspondence.preferences.CorrespondenceSettingsActivity;

import app.log.AppLogger;
import app.provider.SettingsContract;
import session.AccountUtils;

/**
 * The common screens from the start: the on-boarding of a first start, the changes history with
 * the update check, help, settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    MainScreen screen;

    /**
     * Runs before every test, so each test has its own screen and its own queue of started
     * intents; stop pairs with it after each test.
     */
    @Before
    public void start() throws Exception {
        screen = new MainScreen("ali", "ali123");
    }

    @After
    public void stop() {
        screen.stop();
    }

    /** Opens a drawer entry and starts the screen it asks for. */
    <T extends Activity> T open(int entry, Class<T> type) {
        // performIdentifierAction with flags 0 runs the entry's action as if the user had chosen
        // it.
        screen.cartable().navigationView.getMenu().performIdentifierAction(entry, 0);
        // Moves the looper's clock on by one second, so work the click posted with a delay runs
        // before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getNextStartedActivity takes the intent off the queue; the next call returns the one
        // after it, or null.
        Intent started = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the started intent, so it
        // sees the same extras.
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void onBoardingShowsOnceOnTheFirstStartAndLeadsOn() throws Exception {
        Activity onBoarding = screen.onBoarding;
        // Only the first seven texts are compared: the header, then three title and description
        // pairs.
        assertEquals(List.of("Welcome to Correspondence", "Cartable",
                        "Your incoming, outgoing and forwarded letters, drafts and messages in one place.", "Personal letter archive",
                        "Search your archived letters by subject, number, people and dates in the Jalali calendar.", "Changes history",
                        "See what is new in each version from the drawer."),
                MainScreen.texts(onBoarding.findViewById(R.id.activity_on_boarding__fragment_container)).subList(0, 7));
        // The on-boarding has already finished itself by this point.
        assertTrue(onBoarding.isFinishing());

        // the next start goes straight to the main screen
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The result is not asserted; if no activity starts, the next line fails on a null intent.
        MainScreen.idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(CorrespondenceActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** The history's callbacks name no selection menu: a long press on a release starts no selection. */
    @Test
    public void longPressOnAReleaseStartsNoSelection() throws Exception {
        ChangeHistoryActivity history = open(R.id.menu_navigation_drawer__item_changes_history, ChangeHistoryActivity.class);
        com.jaltetec.didgah.customrecyclerview.CustomRecyclerView list = history.findViewById(R.id.fragment_changes_history__recycler_view);
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(list).contains("First release")));
        View row = MainScreen.find(list.getRecyclerView(), "First release");
        // Climbs from the text view to the item view that is a direct child of the RecyclerView,
        // the view a long press goes to.
        while (row.getParent() != list.getRecyclerView())
            row = (View) row.getParent();
        // performLongClick returns false when no listener consumed the press.
        assertFalse(row.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The selection toolbar stays hidden.
        assertEquals(View.GONE, list.cabToolbar.getVisibility());
    }

    @Test
    public void changesHistoryListsTheReleasesWithTheNewerOneMarked() throws Exception {
        ChangeHistoryActivity history = open(R.id.menu_navigation_drawer__item_changes_history, ChangeHistoryActivity.class);
        View list = history.findViewById(R.id.fragment_changes_history__recycler_view);
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(list).contains("First release")));
        // The newer release comes first and alone carries the New marker.
        assertEquals(List.of("Version 2", "New", "Released 2026/12/10", "Archive search by dates", "Day picker in the Jalali calendar",
                "Version 1", "Released 2026/01/01", "First release"), MainScreen.texts(list));
        // The latest request is the update check, sent with current version 1.
        assertTrue(screen.server.requestLog.get(screen.server.requestLog.size() - 1).contains("versions?CurrentVersionNumber=1"));

        // the drawer, built again (here on a rotation), tells of the update
        history.finish();
        // recreate builds the activity again, as on a rotation; the drawer is then looked up in
        // the new activity.
        screen.controller.recreate();
        com.google.android.material.navigation.NavigationView drawer = screen.controller.get().findViewById(R.id.nav_view);
        // If the entry never appears, getTitle below fails on null.
        MainScreen.idleUntil(() -> drawer.getMenu().findItem(R.id.menu_navigation_drawer__item_changes_history) != null);
        assertEquals("Changes history (update available)",
                drawer.getMenu().findItem(R.id.menu_navigation_drawer__item_changes_history).getTitle().toString());
    }

    @Test
    public void helpLoadsItsPageRefreshesAndGoesBack() throws Exception {
        DidgahHelpActivity help = open(R.id.menu_activity_correspondence_navigation_item_help, DidgahHelpActivity.class);
        WebView web = help.helpFragment.webView;
        assertEquals(screen.server.url() + "/help/mobile/1.0/android/", shadowOf(web).getLastLoadedUrl());

        // Runs the pending main-looper work before the toolbar menu is used.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) help.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.fragment_didgah_help__menu_item_refresh, 0);
        // The refresh item reloads the web view exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // a link on the page followed: back goes back through the page history
        shadowOf(web).pushEntryToHistory(screen.server.url() + "/help/mobile/1.0/android/");
        // Two history entries give the web view a page to go back to, so back goes back in the
        // page rather than closing the activity.
        shadowOf(web).pushEntryToHistory(screen.server.url() + "/help/mobile/1.0/android/letters.html");
        help.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(help.isFinishing());
    }

    /** Clicks the settings row titled title. */
    static void clickRow(ListView list, String title) {
        // Rows are scanned in order; items that are not a Preference, or whose title differs, are
        // skipped, and the first match is clicked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                // performItemClick needs the row's view, position and id, so the view is made from
                // the adapter.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test with the missing title.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void settingsKeepTheBiometricLockShareTheLogAndSignOut() throws Exception {
        CorrespondenceSettingsActivity settings = open(R.id.menu_activity_correspondence_navigation_item_settings, CorrespondenceSettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = settings.findViewById(android.R.id.list);
        // Position 1 is expected to hold the account row.
        Preference account = (Preference) list.getAdapter().getItem(1);
        // Title and summary are joined with one space.
        assertEquals("Signed in as ali", account.getTitle() + " " + account.getSummary());

        // the biometric lock goes to the base app's settings, where the draft convert reads it
        clickRow(list, "Biometric lock");
        // The lock is read back through the content provider; after one click the first column of
        // the first row holds 1.
        Cursor lock = settings.getContentResolver().query(SettingsContract.BIOMETRIC_LOCK_URI, null, null, null, null);
        assertTrue(lock.moveToFirst());
        assertEquals(1, lock.getInt(0));
        // The cursor is closed once the value is read.
        lock.close();

        // the log files, zipped, to share
        AppLogger.getInstance().log("ShellScreensTest", "a line to share");
        clickRow(list, "Share log");
        assertTrue(MainScreen.idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null));
        // The started intent is a chooser, which wraps the send intent in EXTRA_INTENT.
        Intent send = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri zip = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(zip.toString(), zip.getLastPathSegment().matches("Logs_.*\\.zip"));
        // The archive is opened in the log directory by the URI's last path segment; its first
        // entry must be a Log_ file.
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(
                new java.io.File(AppLogger.getInstance().getLogDirectory(), zip.getLastPathSegment())))) {
            assertTrue(in.getNextEntry().getName().startsWith("Log_"));
        }

        clickRow(list, "Sign out");
        assertTrue(MainScreen.idleUntil(() -> shadowOf(settings).peekNextStartedActivity() != null));
        // Signing out has removed the account.
        assertNull(AccountUtils.getAccount(settings));
        // The app returns to the splash screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** After ali signs out, reza signs in: the relaunched splash leads to his own folders and letters. */
    @Test
    public void anotherUserAfterSignOutGetsHisOwnFolders() throws Exception {
        CorrespondenceSettingsActivity settings = open(R.id.menu_activity_correspondence_navigation_item_settings, CorrespondenceSettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        clickRow(settings.findViewById(android.R.id.list), "Sign out");
        // Waits until ali's account is gone before reza signs in.
        assertTrue(MainScreen.idleUntil(() -> AccountUtils.getAccount(settings) == null));
        // reza's screen reuses the same server, so its requests append to the same log.
        MainScreen reza = new MainScreen("reza", "reza123", screen.server);
        reza.cartable().showAllItems();
        shadowOf(Looper.getMainLooper()).idle();
        // reza's folder tree lists these four folders in this order.
        assertEquals(List.of("Incoming", "Outgoing", "Forwarded", "Deleted"), MainScreen.texts(reza.cartable().treeRecyclerView));
        assertTrue(reza.rowTexts().contains("Server room access"));
        // The latest request loads the folder s4-11.
        assertTrue(screen.server.requestLog.get(screen.server.requestLog.size() - 1).contains("encFolderID=s4-11"));
    }
}
