package com.jaltetec.didgah.correspondence.cartable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.cartable.menu.CartableDrawerDelegate;
import app.cartable.menu.CartableMenuHandler;
import app.cartable.menu.DetailCartableDelegate;

import com.jaltetec.didgah.correspondence.R;

/**
 * The main screen in its three arrangements (phone, tablet portrait, tablet landscape with list
 * and detail side by side; on tablets the drawer starts as a rail and the home button opens and
 * closes it), back from an open letter, and the state kept across recreation.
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

    /** Left and right edge of the view on the screen. */
    static List<Integer> span(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return List.of(at[0], at[0] + view.getWidth());
    }

    View view(int id) {
        return screen.activity.findViewById(id);
    }

    /** Where the list starts with the drawer closed: after the rail and the divider. */
    int railEnd() {
        return screen.activity.getResources().getDimensionPixelSize(R.dimen.sliding_pane_navigation_collapse_mode_width)
                + screen.activity.getResources().getDimensionPixelSize(R.dimen.divider_width);
    }

    /** Clicks the toolbar's home button and lets the panes settle (drawing runs the slide, as frames do). */
    void home() throws Exception {
        Toolbar toolbar = (Toolbar) view(R.id.activity_correspondence_app_bar__toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton && ((ImageButton) toolbar.getChildAt(i)).getDrawable() == toolbar.getNavigationIcon())
                assertTrue(toolbar.getChildAt(i).performClick());
        View decor = screen.activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(new Canvas(frame));
        }
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port")
    public void tabletPortrait() throws Exception {
        open();
        assertTrue(screen.cartable().listLayout instanceof CartableMenuHandler);
        int width = screen.activity.getWindow().getDecorView().getWidth();
        assertEquals("the drawer's rail at the start", 0, (int) span(view(R.id.nav_view)).get(0));
        assertEquals("the list beside the rail, to the screen's end", List.of(railEnd(), width), span(view(R.id.activity_correspondence__content)));
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void tabletLandscape() throws Exception {
        open();
        assertTrue(screen.cartable().listLayout instanceof DetailCartableDelegate);
        int width = screen.activity.getWindow().getDecorView().getWidth();
        List<Integer> list = span(view(R.id.activity_correspondence__content));
        List<Integer> detail = span(view(R.id.activity_correspondence__content_detail));
        assertEquals("the list beside the rail", railEnd(), (int) list.get(0));
        assertTrue("the detail pane beside the list, on the screen: " + list + detail, list.get(1) < detail.get(0) && detail.get(1) == width);
        assertTrue("the detail pane shows the empty state beside the list",
                MainScreen.texts(view(R.id.activity_correspondence__content_detail)).contains("Select a letter to see it here"));
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp-port")
    public void homeButtonOpensAndClosesTheDrawer() throws Exception {
        open();
        int drawerWidth = screen.activity.getResources().getDimensionPixelSize(R.dimen.sliding_pane_navigation_view_width);
        home();
        assertTrue("the drawer opens over the list's place", span(view(R.id.nav_view)).get(1) >= drawerWidth
                && span(view(R.id.activity_correspondence__content)).get(0) >= drawerWidth);
        assertEquals("with the user's name", 1f, screen.cartable().displayNameView.getAlpha(), 0.01f);
        home();
        assertEquals("closed: the list beside the rail again", railEnd(), (int) span(view(R.id.activity_correspondence__content)).get(0));
        assertEquals("the rail shows the initials only", 0f, screen.cartable().displayNameView.getAlpha(), 0.01f);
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

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void deletingTheOpenLetterShowsTheEmptyPaneAgain() throws Exception {
        open();
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), "Network upgrade plan"));
        View detail = view(R.id.activity_correspondence__content_detail);
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(detail).contains("Plan for the network upgrade of the head office.")));
        Toolbar toolbar = screen.activity.getSupportFragmentManager().findFragmentByTag("detail").getView().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_fragment_letter_detail_delete, 0));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("delete_tag");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(MainScreen.idleUntil(() -> !screen.rowTexts().contains("Network upgrade plan")));
        assertTrue("the pane shows the empty state again", MainScreen.idleUntil(() -> MainScreen.texts(detail).contains("Select a letter to see it here")));
    }
}
