/*
 * Drives the letter detail through a MainScreen logged in as ali. open() clicks a cartable row and
 * waits for the detail's text and its toolbar menu. menu() and confirm() fire toolbar actions and
 * answer their dialogs, and follow() starts the supplementary screens that rows ask for.
 * Assertions read the views' texts and toasts, the intents the activities start, and the
 * StandInServer behind screen.server, whose requestLog counts calls and whose letterInstances show
 * terminations, reads and folder moves. A test that needs a prepared server or application state
 * builds screen itself first, and open() then reuses it.
 */
package com.jaltetec.didgah.correspondence.letter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.base.supplementary.SupplementaryInfoActivity;
import com.jaltetec.didgah.correspondence.cartable.MainScreen;
import com.jaltetec.didgah.correspondence.draft.DraftDetailActivity;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftActivity;
import com.jaltetec.didgah.correspondence.letter.forward.LetterForwardActivity;
import com.jaltetec.didgah.correspondence.tag.SelectTagActivity;

import app.correspondence.draft.DraftReference;
import com.jaltetec.didgah.common.BaseApplication;

import session.SubscriptionType;
import standin.StandInServer;

/**
 * The letter detail as user ali reaches it from the main screen: its two tabs, its supplementary
 * lists (history, references, precedents) and their rows, and the actions of its menu with what
 * they change in the stand-in server and in the cartable beside it.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterDetailTest {

    /**
     * Shared by the helpers. It is built lazily by open(), or earlier by a test that needs its own
     * server or settings, and is stopped after each test.
     */
    MainScreen screen;

    @After
    public void stop() {
        // Null when a test failed before any screen was built, so there is nothing to stop.
        if (screen != null)
            screen.stop();
    }

    /** Clicks the cartable row of subject and waits until the detail shows text. */
    void open(String subject, String text) throws Exception {
        // A screen the test already built, with a withheld command or an extra letter instance, is
        // kept, so its server state stays in force for the click below.
        if (screen == null)
            screen = new MainScreen("ali", "ali123");
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), subject));
        View all = screen.activity.getWindow().getDecorView();
        // The wait covers both the text and a non-empty toolbar menu, so the menu items the tests
        // look up afterwards exist when they are read.
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(all).contains(text) && toolbar().getMenu().size() > 0));
    }

    Toolbar toolbar() {
        // Returns null instead of a toolbar once the detail fragment is gone or has no view. The
        // terminate, delete and unread tests use that null to check that the detail closed.
        LetterDetailFragment detail = (LetterDetailFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("detail");
        return detail == null || detail.getView() == null ? null : detail.getView().findViewById(R.id.toolbar);
    }

    void menu(int id) {
        // performIdentifierAction returns false when no item with that id could run, which fails
        // the test. Idling the main looper then lets the dialog or activity the action posts
        // appear.
        assertTrue(toolbar().getMenu().performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    void confirm(String tag) {
        // The dialog fragment is found by the tag its action shows it under, so tag must match the
        // action just fired. The positive button is the confirming answer.
        DialogFragment dialog = (DialogFragment) screen.activity.getSupportFragmentManager().findFragmentByTag(tag);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row showing text and starts the screen it asks for. */
    static Activity follow(Activity from, String text) {
        assertTrue(text, MainScreen.click(from.getWindow().getDecorView(), text));
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the intent a click starts, so the next screen is built here
        // from that recorded intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Detail rows open supplementary lists, and reference rows open a letter. Any component
        // other than SupplementaryInfoActivity is therefore built as a LetterDetailActivity.
        Class<? extends Activity> type = next.getComponent().getClassName().equals(SupplementaryInfoActivity.class.getName())
                ? SupplementaryInfoActivity.class : LetterDetailActivity.class;
        return Robolectric.buildActivity(type, next).setup().get();
    }

    long requests(String part) {
        // Counts log entries containing part. A part shared by several paths counts them all, so
        // callers pass a part specific enough to name one request.
        return screen.server.requestLog.stream().filter(r -> r.contains(part)).count();
    }

    @Test
    public void opensWithBothTabsAndEachRequestOnce() throws Exception {
        open("Annual budget review", "Request for the annual budget review.");
        List<String> texts = MainScreen.texts(screen.activity.getWindow().getDecorView());
        // tab 1: subject, sender, summary; tab 2: incoming number and date, letter number, type, tracking number
        assertTrue(texts.toString(), texts.containsAll(List.of("Main info", "Details", "Annual budget review", "Ministry of Finance",
                "Confidential", "Normal", "MF-8812", "1405/IN/57", "Incoming", "L2")));
        // Exactly one request each: a second fetch of the letter, its history or its precedents
        // fails these counts.
        assertEquals("the letter is asked once", 1, requests("/letter/letter?encLetterInstanceID=li4"));
        assertEquals(1, requests("/letter/history?encLetterInstanceID=li4"));
        assertEquals(1, requests("/letter/reference/getletterprecedent"));
        // Delete is enabled for ali's own letter instance in this detail.
        assertTrue(toolbar().getMenu().findItem(R.id.menu_fragment_letter_detail_delete).isEnabled());
    }

    @Test
    public void historyAndReferencesListTheirRowsAndAReferenceOpensItsLetter() throws Exception {
        open("Annual budget review", "Request for the annual budget review.");
        Activity history = follow(screen.activity, "History");
        assertEquals("History", history.getTitle().toString());
        // History rows arrive after the screen opens, hence the wait for a known row.
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(history.getWindow().getDecorView()).contains("Sara Karimi")));

        Activity references = follow(screen.activity, "References");
        List<String> rows = MainScreen.texts(references.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.containsAll(List.of("1405/IT/101", "Follow-up", "MF-8700", "Reply to")));
        // MF-8700 is a reference whose content the server has not registered, so the click only
        // shows a toast and opens nothing.
        assertTrue(MainScreen.click(references.getWindow().getDecorView(), "MF-8700"));
        assertEquals("The reference content is not registered.", ShadowToast.getTextOfLatestToast());

        Activity referenced = follow(references, "1405/IT/101");
        // The referenced letter opens as a LetterDetailActivity whose key_mode extra the test
        // expects to be 1.
        assertEquals(1, referenced.getIntent().getIntExtra("key_mode", -1));
        assertTrue("the referenced letter opens", MainScreen.idleUntil(() ->
                MainScreen.texts(referenced.getWindow().getDecorView()).contains("Plan for the network upgrade of the head office.")));
        // Opening the reference goes through the openletterreference path for li1, once.
        assertEquals(1, requests("/letter/reference/openletterreference?encLetterInstanceID=li1"));
    }

    @Test
    public void precedentsOpenTheDraftOrTellWhyNot() throws Exception {
        open("Annual budget review", "Request for the annual budget review.");
        Activity precedents = follow(screen.activity, "Precedents");
        View rows = precedents.getWindow().getDecorView();
        assertTrue(MainScreen.texts(rows).containsAll(List.of("Holiday schedule", "Procurement request for core switches", "Server room access")));
        assertTrue(MainScreen.click(rows, "Server room access"));
        // A precedent belonging to another staff is refused with a toast.
        assertEquals("another staff's letter", "You have no access to the referenced letter.", ShadowToast.getTextOfLatestToast());
        assertTrue(MainScreen.click(rows, "Procurement request for core switches"));
        // A precedent the user owns starts DraftDetailActivity with the draft id in key_draft_id,
        // here di1.
        Intent draft = shadowOf(precedents).getNextStartedActivity();
        assertEquals(DraftDetailActivity.class.getName(), draft.getComponent().getClassName());
        assertEquals("di1", draft.getStringExtra("key_draft_id"));
    }

    @Test
    public void aReferenceTheUserMayNotOpenShowsTheAccessMessage() throws Exception {
        StandInServer server = StandInServer.start(0);
        server.withholdCommands(1101013); // ShowLetterReferenceDetails
        // The server is changed before the MainScreen is built on it, so ali logs in without this
        // command.
        screen = new MainScreen("ali", "ali123", server);
        open("Annual budget review", "Request for the annual budget review.");
        Activity references = follow(screen.activity, "References");
        assertTrue(MainScreen.click(references.getWindow().getDecorView(), "1405/IT/101"));
        assertEquals("You have no access to this action.", ShadowToast.getTextOfLatestToast());
        // The access toast replaces navigation: no activity is started.
        assertNull("nothing opens", shadowOf(references).getNextStartedActivity());
    }

    /**
     * sw600dp-land gives a wide landscape layout in which the cartable list and the detail are
     * shown together. The checks on screen.rowTexts() while the detail is open, and on toolbar()
     * turning null, rely on both being present.
     */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void terminateWithNote() throws Exception {
        open("Network upgrade plan", "Plan for the network upgrade of the head office.");
        menu(R.id.menu_fragment_letter_detail_terminate_with_note);
        // The note is typed into the dialog's comment field before its positive button is pressed,
        // so it reaches the server with the termination.
        DialogFragment dialog = (DialogFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("terminateWithCommentTag");
        ((EditText) dialog.getDialog().findViewById(R.id.dialog_terminate_with_comment__edit_text_comment)).setText("Approved, see the minutes");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The terminated row leaving the list marks the end of the round trip; only then is the
        // server record read.
        assertTrue(MainScreen.idleUntil(() -> !screen.rowTexts().contains("Network upgrade plan")));
        StandInServer.LetterInstance li1 = screen.server.letterInstances.get("li1");
        assertTrue(li1.terminated);
        assertEquals("Approved, see the minutes", li1.comments);
        // The other letter stays listed, so the list dropped only the terminated row.
        assertTrue(screen.rowTexts().contains("Annual budget review"));
        assertNull("the detail closes", toolbar());
    }

    /** Without the chain-terminate command the thread item stays off, in the detail's menu and in the list's selection. */
    @Test
    @Config(qualifiers = "sw600dp-land")
    public void threadTerminateNeedsItsCommand() throws Exception {
        StandInServer server = StandInServer.start(0);
        server.withholdCommands(1101021); // TerminateLetterByChain
        screen = new MainScreen("ali", "ali123", server);
        open("Annual budget review", "Request for the annual budget review.");
        // The simple terminate item stays enabled, so only the chain variant depends on the
        // withheld command.
        assertFalse(toolbar().getMenu().findItem(R.id.menu_fragment_letter_detail_terminate_thread).isEnabled());
        assertTrue(toolbar().getMenu().findItem(R.id.menu_fragment_letter_detail_terminate_simple).isEnabled());
        View row = MainScreen.find(screen.list().getRecyclerView(), "Network upgrade plan");
        // The subject text view is not itself long-clickable; the walk goes up to the row view
        // that takes the long click, which starts the list's selection mode.
        while (!row.isLongClickable())
            row = (View) row.getParent();
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // cabToolbar holds the selection's action menu, checked for the same pair of items as the
        // detail menu.
        android.view.Menu selection = screen.list().cabToolbar.getMenu();
        assertFalse(selection.findItem(R.id.menu_cartable_letter__terminate_thread).isEnabled());
        assertTrue(selection.findItem(R.id.menu_cartable_letter__terminate_simple).isEnabled());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void terminateThread() throws Exception {
        // Built here rather than in open(), so the subscription type and the extra letter instance
        // are in place before the detail opens.
        screen = new MainScreen("ali", "ali123");
        // Terminating by chain needs STANDARD, which only a test may give.
        ((BaseApplication) screen.activity.getApplication()).subscriptionType = SubscriptionType.STANDARD;
        // A further forward of ali's budget instance li4 to staff s4. Its parentId points at li4,
        // which places it in li4's chain for the thread termination.
        StandInServer.LetterInstance forwarded = new StandInServer.LetterInstance();
        forwarded.id = "li-fw";
        forwarded.letterId = "l2";
        forwarded.staffId = "s4";
        forwarded.parentId = "li4";
        forwarded.folderId = StandInServer.folderId("s4", 11);
        screen.server.letterInstances.put(forwarded.id, forwarded);
        open("Annual budget review", "Request for the annual budget review.");
        menu(R.id.menu_fragment_letter_detail_terminate_thread);
        confirm("terminate_thread_tag");
        assertTrue("the folder reloads without it", MainScreen.idleUntil(() -> !screen.rowTexts().contains("Annual budget review")
                && screen.rowTexts().contains("Network upgrade plan")));
        // The chain runs forward from li4 to what was sent on from it, but not back to li3.
        assertTrue(screen.server.letterInstances.get("li4").terminated);
        assertTrue("the letter forwarded on from it too", forwarded.terminated);
        assertFalse("not the letter it came from", screen.server.letterInstances.get("li3").terminated);
        assertNull(toolbar());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void markUnread() throws Exception {
        open("Annual budget review", "Request for the annual budget review.");
        menu(R.id.menu_fragment_letter_detail_mark_as_unread);
        // Waits for both the server record becoming unread and the detail closing.
        assertTrue(MainScreen.idleUntil(() -> !screen.server.letterInstances.get("li4").read && toolbar() == null));
        TextView title = (TextView) MainScreen.find(screen.list().getRecyclerView(), "Annual budget review");
        // An unread row is drawn in bold, so a bold title shows the list picked up the change.
        assertEquals("the row shows the letter unread", Typeface.BOLD, title.getTypeface().getStyle());
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void delete() throws Exception {
        open("Network upgrade plan", "Plan for the network upgrade of the head office.");
        menu(R.id.menu_fragment_letter_detail_delete);
        confirm("delete_tag");
        assertTrue(MainScreen.idleUntil(() -> !screen.rowTexts().contains("Network upgrade plan")));
        // The instance is moved to another folder rather than removed from the server's map.
        assertEquals("ali's deleted folder", "s1-14", screen.server.letterInstances.get("li1").folderId);
        assertTrue(screen.rowTexts().contains("Annual budget review"));
    }

    /**
     * No qualifier is needed here: each action only starts an activity, and the recorded intents
     * are checked without building those screens.
     */
    @Test
    public void replyForwardAndTagOpenTheirScreens() throws Exception {
        open("Network upgrade plan", "Plan for the network upgrade of the head office.");
        menu(R.id.menu_fragment_letter_detail__item_create_reply);
        Intent reply = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(SendDraftActivity.class.getName(), reply.getComponent().getClassName());
        // The reply carries the opened letter as a draft reference: its number and its letter id
        // l1.
        List<?> references = (List<?>) reply.getSerializableExtra("key_draft_reference");
        assertEquals("1405/IT/101", ((DraftReference) references.get(0)).referenceNo);
        assertEquals("l1", ((DraftReference) references.get(0)).referenceObjectId);

        menu(R.id.menu_fragment_letter_detail__item_forward);
        Intent forward = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(LetterForwardActivity.class.getName(), forward.getComponent().getClassName());
        // Forward passes letter instance ids; the first is li1, the instance opened.
        assertEquals("li1", forward.getStringArrayExtra("key_letter_ids")[0]);

        menu(R.id.menu_fragment_letter_detail__item_set_tag);
        Intent tags = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(SelectTagActivity.class.getName(), tags.getComponent().getClassName());
    }
}
