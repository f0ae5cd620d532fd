/*
 * Robolectric tests that drive the correspondence app as a user and check both the fake server's
 * tag links and the texts on screen. Each test works the same way: a menu or row click makes an
 * activity record the intent it wanted to start. The test builds that activity from the intent,
 * acts in it, and for the tag picker feeds its result back to the caller. The shared helpers open,
 * pick and info hide these steps. The only state between them is the screen field, which is
 * rebuilt before each test and stopped after it.
 */
package com.jaltetec.didgah.correspondence.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.base.supplementary.SupplementaryInfoActivity;
import com.jaltetec.didgah.correspondence.base.tracetree.TraceInfoActivity;
import com.jaltetec.didgah.correspondence.cartable.MainScreen;
import com.jaltetec.didgah.correspondence.draft.DraftDetailFragment;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;

/**
 * Tags and the trace tree from ali's main screen: tags set and removed on a letter, a tag set on
 * a selected message, the list filtered by a tag, and a letter's trace tree whose nodes open
 * their info screens.
 */
@RunWith(RobolectricTestRunner.class)
public class TagTraceTest {

    /**
     * Main screen under test, recreated for every test by start and torn down by stop.
     */
    MainScreen screen;

    @Before
    public void start() throws Exception {
        // Each test starts from its own screen built with this user name and password.
        screen = new MainScreen("ali", "ali123");
    }

    @After
    public void stop() {
        // Releases what the screen started so the next test begins fresh.
        screen.stop();
    }

    /**
     * Opens the letter with this subject and returns its detail fragment. It waits for two things
     * because the fragment can be attached under the "detail" tag before its letterDetails have
     * loaded.
     */
    LetterDetailFragment open(String subject) throws Exception {
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), subject));
        assertTrue(MainScreen.idleUntil(() -> screen.activity.getSupportFragmentManager().findFragmentByTag("detail") instanceof LetterDetailFragment
                && ((LetterDetailFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("detail")).letterDetails != null));
        // An extra simulated second lets delayed UI work posted after loading run before callers
        // read views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return (LetterDetailFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("detail");
    }

    /** The tag picker that activity started: checks or unchecks titles (opening a parent row first), then submits. */
    public static void pick(Activity activity, String... titles) throws Exception {
        // Robolectric only records started activities, so the picker is built from the intent the
        // caller's click recorded.
        Intent request = shadowOf(activity).getNextStartedActivity();
        SelectTagActivity picker = Robolectric.buildActivity(SelectTagActivity.class, request).setup().get();
        // Rows cannot be found until the tag fragment reports its data loaded.
        assertTrue(MainScreen.idleUntil(() -> picker.tagFragment.dataLoaded));
        View tree = picker.tagFragment.treeRecyclerView;
        for (String title : titles) {
            // A title like ">Projects" clicks the parent of the matching text view, which opens
            // that row's children so a following "Network" becomes findable.
            if (title.startsWith(">")) { // opens the row's children
                ((View) MainScreen.find(tree, title.substring(1)).getParent()).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            } else
                assertTrue(title, MainScreen.click(tree, title));
        }
        // Submitting finishes the picker; waiting for isFinishing ensures its result code and
        // intent are set.
        assertTrue(shadowOf(picker).clickMenuItem(R.id.menu_fragment_select_tag__item_submit));
        assertTrue(MainScreen.idleUntil(picker::isFinishing));
        // The result is handed back by hand, since the picker was never really started by the
        // caller.
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setTwoTagsThenRemoveOne() throws Exception {
        // Picking Urgent, then opening Projects and picking Network, links t1 and t3 to letter
        // li4. The tag text lists each title followed by a space.
        LetterDetailFragment detail = open("Annual budget review");
        assertTrue(shadowOf(screen.activity).clickMenuItem(R.id.menu_fragment_letter_detail__item_set_tag));
        pick(screen.activity, "Urgent", ">Projects", "Network");
        assertEquals(java.util.Set.of("t1", "t3"), screen.server.tagLinks.get("li4"));
        assertEquals("Urgent Network ", detail.tagText.getText().toString());
        assertTrue(shadowOf(screen.activity).clickMenuItem(R.id.menu_fragment_letter_detail__item_set_tag));
        // The picker opens with the current tags checked, so clicking Urgent again unchecks it and
        // leaves only t3.
        pick(screen.activity, "Urgent");
        assertEquals(java.util.Set.of("t3"), screen.server.tagLinks.get("li4"));
        assertEquals("Network ", detail.tagText.getText().toString());
        screen.activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // back on the list, the letter's row shows its tag too
        List<String> rows = screen.rowTexts();
        // In the list, the text right after a letter's subject is its tag line.
        assertEquals("Network ", rows.get(rows.indexOf("Annual budget review") + 1));
    }

    @Test
    public void leafTagWithoutAChildListKeepsItsSelection() {
        // A tree node built from an entry that also appears in the given list starts selected,
        // even though the entry has no children set.
        app.tag.MessageEntry leaf = new app.tag.MessageEntry();
        leaf.id = "t1";
        assertTrue(new app.tree.CategoryTreeNode(leaf, List.of(leaf)).selected);
    }

    @Test
    public void filterByTag() throws Exception {
        // Giving li4 only t1 means the budget letter carries a tag other than Network, so the
        // filter must hide it.
        screen.server.tagLinks.put("li4", new java.util.LinkedHashSet<>(List.of("t1")));
        assertTrue(shadowOf(screen.activity).clickMenuItem(R.id.menu_fragment_cartable__item_tag));
        pick(screen.activity, ">Projects", "Network");
        // Waits for the filtered reload before checking that letters without the Network tag are
        // gone.
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().contains("Network upgrade plan")));
        assertFalse(screen.rowTexts().contains("Annual budget review"));
        assertFalse(screen.rowTexts().contains("Weekly circular 1"));
    }

    @Test
    public void messageTagsFromTheList() throws Exception {
        // Switches the list to the message section through the navigation drawer.
        screen.cartable().navigationView.getMenu().performIdentifierAction(R.id.menu_activity_correspondence_navigation_item_message, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().contains("Report sent")));
        View row = MainScreen.find(screen.list().getRecyclerView(), "Report sent");
        // The found view is the text; this climbs up to the first ancestor that takes long clicks,
        // which is the row itself.
        while (!row.isLongClickable())
            row = (View) row.getParent();
        // A long click selects the row and shows the selection toolbar, where set tag must be
        // visible.
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.list().cabToolbar.getMenu().findItem(R.id.menu_cartable_message__set_tag).isVisible());
        assertTrue(screen.list().cabToolbar.getMenu().performIdentifierAction(R.id.menu_cartable_message__set_tag, 0));
        shadowOf(Looper.getMainLooper()).idle();
        pick(screen.activity, "Personal");
        // The tag is stored under the message's own link id.
        assertEquals(java.util.Set.of("t4"), screen.server.tagLinks.get("mi-m3-u1"));
        // the list reloads: both messages show the tag
        assertTrue(MainScreen.idleUntil(() -> java.util.Collections.frequency(screen.rowTexts(), "Personal") == 2));
    }

    /** Taps the trace node showing title; returns the texts of the info screen it opens. */
    static List<String> info(Activity trace, String title) throws Exception {
        // Clicks the node and fails naming the title if no view shows it.
        assertTrue(title, MainScreen.click(trace.getWindow().getDecorView(), title));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(trace).getNextStartedActivity();
        // Every node kind opens the same info activity; only its contents differ.
        assertEquals(TraceInfoActivity.class.getName(), next.getComponent().getClassName());
        View info = Robolectric.buildActivity(TraceInfoActivity.class, next).setup().get().getWindow().getDecorView();
        // Waits until the info screen shows more than a title before reading it, then lets it
        // settle for one simulated second.
        MainScreen.idleUntil(() -> MainScreen.texts(info).size() > 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return MainScreen.texts(info);
    }

    @Test
    public void traceTreeNodesOpenTheirInfo() throws Exception {
        LetterDetailFragment detail = open("Network upgrade plan");
        // The tracking row is shown only after the letter's trace is loaded.
        assertTrue(MainScreen.idleUntil(detail.trackingContainer::isShown));
        assertTrue(detail.trackingContainer.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        // Tracking opens a supplementary info activity that holds the trace tree.
        Activity trace = Robolectric.buildActivity(SupplementaryInfoActivity.class, next).setup().get();
        View tree = trace.getWindow().getDecorView();
        String pending = "Reply to the network plan (pending)";
        // The pending reply is the last node to appear, so waiting for it means the whole tree is
        // drawn.
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(tree).contains(pending)));
        // registrar (person, bold), his outgoing copy, ali's incoming instance, the pending reply (italic)
        assertEquals(List.of("Tracking", "Reza Moradi (Software Engineer)", "Reza Moradi (Software Engineer)", "Ali Ahmadi (Head of IT)", pending),
                MainScreen.texts(tree));
        // find returns the first matching view, which is the registrar's person node, shown bold.
        assertEquals(Typeface.BOLD, ((TextView) MainScreen.find(tree, "Reza Moradi (Software Engineer)")).getTypeface().getStyle());
        assertEquals(Typeface.ITALIC, ((TextView) MainScreen.find(tree, pending)).getTypeface().getStyle());

        List<String> instance = info(trace, "Ali Ahmadi (Head of IT)");
        assertTrue(instance.toString(), instance.containsAll(List.of("Ali Ahmadi (Head of IT)", "Reza Moradi", "Urgent", "Please review before Monday.")));
        List<String> person = info(trace, "Reza Moradi (Software Engineer)");
        // A person node's info shows only that person's title, once as heading and once as
        // content.
        assertEquals(List.of("Reza Moradi (Software Engineer)", "Reza Moradi (Software Engineer)"), person);
        assertTrue(info(trace, pending).containsAll(List.of("Ali Ahmadi (Head of IT)", "1405/09/08 10:00",
                "Reply to the network upgrade plan, waiting to be registered.", "1405/IT/102", "1405/09/11 14:00")));
    }

    @Test
    public void draftTraceTreeOpensTheInstanceInfo() throws Exception {
        // Switches the list to the draft section.
        screen.cartable().navigationView.getMenu().performIdentifierAction(R.id.menu_activity_correspondence_navigation_item_draft, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().contains("Procurement request for core switches")));
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), "Procurement request for core switches"));
        // the tracking row takes clicks once the draft, its trace and its references are loaded
        assertTrue(MainScreen.idleUntil(() -> screen.activity.getSupportFragmentManager().findFragmentByTag("detail") instanceof DraftDetailFragment
                && ((DraftDetailFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("detail")).trackingContainer.hasOnClickListeners()));
        // The click succeeds only because the earlier wait saw the click listener set.
        assertTrue(((DraftDetailFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("detail")).trackingContainer.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Activity trace = Robolectric.buildActivity(SupplementaryInfoActivity.class, shadowOf(screen.activity).getNextStartedActivity()).setup().get();
        View tree = trace.getWindow().getDecorView();
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(tree).contains("Ali Ahmadi (Head of IT)")));
        // A draft's trace has the registrar and one instance, with no pending node.
        assertEquals(List.of("Tracking", "Reza Moradi (Software Engineer)", "Ali Ahmadi (Head of IT)"), MainScreen.texts(tree));
        List<String> instance = info(trace, "Ali Ahmadi (Head of IT)");
        assertTrue(instance.toString(), instance.containsAll(List.of("Procurement request for core switches", "For your signature.")));
    }
}
