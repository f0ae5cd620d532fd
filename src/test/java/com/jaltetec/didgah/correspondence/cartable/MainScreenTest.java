package com.jaltetec.didgah.correspondence.cartable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cartable.menu.CartableDrawerDelegate;
import app.cartable.menu.CartableMenuHandler;
import app.cartable.menu.DetailCartableDelegate;

/**
 * The main screen in its three arrangements (phone, tablet portrait, tablet landscape with list
 * and detail side by side), back from an open letter, and the state kept across recreation.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    MainScreen screen;

    @After
    public void stop() {
        if (screen != null)
            screen.stop();
    }

    void open() throws Exception {
        screen = new MainScreen("ali", "ali123");
        assertTrue(screen.rowTexts().contains("Network upgrade plan"));
    }

    @Test
    public void phone() throws Exception {
        open();
        assertTrue(screen.cartable().listLayout instanceof CartableDrawerDelegate);
        assertTrue("no detail pane on a phone", !screen.activity.findViewById(com.jaltetec.didgah.correspondence.R.id.activity_correspondence__content_detail).isShown());
    }

    @Test
    @Config(qualifiers = "sw600dp-port")
    public void tabletPortrait() throws Exception {
        open();
        assertTrue(screen.cartable().listLayout instanceof CartableMenuHandler);
        assertTrue("the drawer stays open beside the list", MainScreen.texts(screen.activity.getWindow().getDecorView()).contains("Letters"));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletLandscape() throws Exception {
        open();
        assertTrue(screen.cartable().listLayout instanceof DetailCartableDelegate);
        View detail = screen.activity.findViewById(com.jaltetec.didgah.correspondence.R.id.activity_correspondence__content_detail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertTrue("the detail pane shows the empty state beside the list",
                MainScreen.texts(detail).contains("Select a letter to see it here"));
    }

    @Test
    public void backFromAnOpenLetter() throws Exception {
        open();
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), "Annual budget review"));
        MainScreen.idleUntil(() -> screen.activity.getSupportFragmentManager().findFragmentByTag("detail") != null);
        assertTrue(!screen.list().isShown());
        screen.activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.activity.getSupportFragmentManager().findFragmentByTag("detail"));
        assertTrue("back returns to the list", screen.list().isShown());
        assertTrue(!screen.activity.isFinishing());
        screen.activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("back on the list leaves", screen.activity.isFinishing());
    }

    @Test
    public void stateKeptOnRecreate() throws Exception {
        open();
        screen.cartable().showAllItems();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreen.click(screen.cartable().treeRecyclerView, "Projects"));
        MainScreen.idleUntil(() -> screen.rowTexts().contains("Holiday schedule"));
        int requests = screen.server.requestLog.size();
        screen.controller.recreate();
        com.jaltetec.didgah.correspondence.CorrespondenceActivity again = screen.controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        CartableFragment cartable = (CartableFragment) again.getSupportFragmentManager().findFragmentByTag("cartable");
        assertEquals("the open folder stays", "Projects", cartable.currentItem.title);
        assertTrue(MainScreen.texts(cartable.itemsRecyclerView).contains("Holiday schedule"));
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void landscapeOpensTheLetterBesideTheList() throws Exception {
        open();
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), "Annual budget review"));
        View detail = screen.activity.findViewById(com.jaltetec.didgah.correspondence.R.id.activity_correspondence__content_detail);
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(detail).contains("Request for the annual budget review.")));
        assertTrue("the list stays beside the letter", screen.list().isShown());
        assertEquals(0, screen.activity.getSupportFragmentManager().getBackStackEntryCount());
        screen.controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        com.jaltetec.didgah.correspondence.CorrespondenceActivity again = screen.controller.get();
        View detail2 = again.findViewById(com.jaltetec.didgah.correspondence.R.id.activity_correspondence__content_detail);
        assertTrue("the open letter stays open", MainScreen.idleUntil(() -> MainScreen.texts(detail2).contains("Request for the annual budget review.")));
    }
}
