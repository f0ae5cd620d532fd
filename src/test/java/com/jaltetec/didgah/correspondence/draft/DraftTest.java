/*
 * Robolectric tests of the drafts flow: opening an incoming draft from the drawer and exercising
 * its detail menu and list selection against a StandInServer. Most tests build a MainScreen with a
 * fresh server and pick the drafts item in the navigation drawer. They wait for the subject row,
 * then open it into the DraftDetailFragment tagged "detail". Menu actions go through menu(), which
 * requires the item to be visible and enabled. Results are checked in the server's maps
 * (draftInstances, drafts, letters, pendingLetters), in the latest toast and in the texts of
 * views. Robolectric only records activity starts, so the tests build each started activity from
 * its recorded intent themselves.
 */
package com.jaltetec.didgah.correspondence.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.callbacks.ConvertDraftDialog;
import standin.StandInServer;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.MainScreen;
import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyActivity;
import com.jaltetec.didgah.correspondence.draft.forwardreply.DraftForwardReplyFragment;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftActivity;

/**
 * Ali's incoming draft opened from the drafts in the drawer, and the actions of its menu, against
 * the stand-in server's draft di1 (d1, sent to ali by Reza Moradi).
 */
@RunWith(RobolectricTestRunner.class)
public class DraftTest {

    /**
     * Subject of draft instance di1. Tests use it to find that draft's row and to check the
     * dialogs and traces that show it.
     */
    static final String SUBJECT = "Procurement request for core switches";

    MainScreen screen;

    @After
    public void stop() {
        screen.stop();
    }

    /** Signs in as ali, opens the drafts in the drawer, then ali's incoming draft; returns its detail. */
    DraftDetailFragment open(StandInServer server) throws Exception {
        return open(server, SUBJECT);
    }

    DraftDetailFragment open(StandInServer server, String subject) throws Exception {
        // The server is passed in so a test can configure it first, as the legacy reply test does
        // with the versions it offers.
        screen = new MainScreen("ali", "ali123", server);
        Menu drawer = screen.cartable().navigationView.getMenu();
        drawer.performIdentifierAction(R.id.menu_activity_correspondence_navigation_item_draft, 0);
        // One second of looper time passes before polling, and the drafts list then loads
        // asynchronously until the subject row appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().contains(subject)));
        return openRow(subject);
    }

    DraftDetailFragment openRow() throws Exception {
        return openRow(SUBJECT);
    }

    DraftDetailFragment openRow(String subject) throws Exception {
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), subject));
        // The detail counts as opened only once the fragment exists, its draftDetail has loaded
        // and its progress bar is no longer visible. The extra idle lets the UI work posted after
        // loading finish.
        assertTrue(MainScreen.idleUntil(() -> detail() != null && detail().draftDetail != null
                && detail().progressBar.getVisibility() != View.VISIBLE));
        shadowOf(Looper.getMainLooper()).idle();
        return detail();
    }

    DraftDetailFragment detail() {
        return (DraftDetailFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("detail");
    }

    /** Picks an item of the detail's toolbar menu. */
    void menu(DraftDetailFragment detail, int id) {
        Menu menu = ((Toolbar) detail.requireView().findViewById(R.id.toolbar)).getMenu();
        // The assertion makes a hidden or disabled item fail the test instead of being invoked
        // anyway through performIdentifierAction.
        assertTrue(menu.findItem(id).isVisible() && menu.findItem(id).isEnabled());
        assertTrue(menu.performIdentifierAction(id, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openShowsBothTabsAlsoASecondTime() throws Exception {
        DraftDetailFragment detail = open(StandInServer.start(0));
        // Two rounds, where the second reopens the same row, check that both tabs are filled again
        // on a second open and not left empty.
        for (int time = 0; time < 2; time++) {
            // MainScreen.texts returns the visible texts in view order, so this also pins the
            // order of the rows in the first tab.
            assertEquals(List.of(SUBJECT, "Reza Moradi", "Last forward comment", "For your signature.", "Urgent", "Ordinary",
                    "1405/09/11 11:00", "For your signature.", "Tracking", "References", "Body", "Procurement request.html", "59 B",
                    "Attachments", "Server room.png", "76 B"), MainScreen.texts(detail.tab1View));
            assertEquals(List.of("To", "Ali Ahmadi", "Cc", "Final To receivers", "Neda Rahimi", "Final Cc receivers", "Signer",
                    "Secretariat", "Central Secretariat", "Registrar"), MainScreen.texts(detail.tab2View));
            assertTrue(detail.tab1View.isShown());
            // Back from the detail must show the drafts list again before the row is reopened.
            screen.activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen.list().isShown());
            if (time == 0)
                detail = openRow();
        }
    }

    @Test
    public void markAsUnread() throws Exception {
        DraftDetailFragment detail = open(StandInServer.start(0));
        // Opening the draft is enough to mark its instance as read on the server.
        assertTrue("opening read it", screen.server.draftInstances.get("di1").read);
        menu(detail, R.id.menu_fragment_draft_detail__item_mark_as_unread);
        // Marking as unread also closes the detail, so the test waits for both the server flag and
        // the missing fragment.
        assertTrue(MainScreen.idleUntil(() -> !screen.server.draftInstances.get("di1").read && detail() == null));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("back on the list", screen.list().isShown());
        TextView title = (TextView) MainScreen.find(screen.list().getRecyclerView(), SUBJECT);
        // find returns the TextView holding the subject, and its typeface style shows whether the
        // row is read.
        assertEquals("an unread draft's subject is bold", Typeface.BOLD, title.getTypeface().getStyle());
    }

    @Test
    public void delete() throws Exception {
        DraftDetailFragment detail = open(StandInServer.start(0));
        // The row's adapter position is saved so that, after deletion, the draft that moves into
        // the same position can be tapped.
        int row = screen.list().getRecyclerView().getChildAdapterPosition(rowOf(SUBJECT));
        menu(detail, R.id.menu_fragment_draft_detail__item_delete);
        DialogFragment dialog = (DialogFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("delete_tag");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(MainScreen.idleUntil(() -> detail() == null));
        assertEquals("the draft is in ali's deleted drafts", "s1-24", screen.server.draftInstances.get("di1").folderId);
        assertEquals("The draft was deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.list().isShown());
        assertFalse("the row left the list", screen.rowTexts().contains(SUBJECT));
        // the draft that took its row opens with a tap
        View next = screen.list().getRecyclerView().findViewHolderForAdapterPosition(row).itemView;
        assertTrue(next.performClick());
        assertTrue(MainScreen.idleUntil(() -> detail() != null && detail().draftDetail != null));
        // The tapped row's texts must contain the subject that opens, which proves the tap opened
        // that row's own draft.
        assertTrue(MainScreen.texts(next).contains(detail().draftDetail.subject));
    }

    View rowOf(String subject) {
        // find yields the inner text view, so the loop climbs its parents up to the RecyclerView's
        // direct child, the only view that getChildAdapterPosition accepts.
        View row = MainScreen.find(screen.list().getRecyclerView(), subject);
        while (row.getParent() != screen.list().getRecyclerView())
            row = (View) row.getParent();
        return row;
    }

    @Test
    public void convertToOutgoingLetter() throws Exception {
        DraftDetailFragment detail = open(StandInServer.start(0));
        menu(detail, R.id.menu_fragment_draft_detail__item_convert);
        // The convert dialog is a fragment tagged "convert". Its choices load from the server, so
        // the test waits for dataLoaded and for the scroll view to show.
        ConvertDraftDialog dialog = (ConvertDraftDialog) screen.activity.getSupportFragmentManager().findFragmentByTag("convert");
        assertTrue(MainScreen.idleUntil(() -> dialog.dataLoaded && dialog.scrollView.isShown()));
        View view = dialog.getDialog().getWindow().getDecorView();
        dialog.outgoingButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Convert draft", "Internal letter", "Outgoing letter", "Pending letter", "Central Secretariat", "None", "None",
                "Cancel", "OK"), MainScreen.texts(view));
        // Position 0 of each spinner shows "None", as the dialog texts above show, so position 1
        // is the first real choice.
        assertEquals("Outgoing indicator", dialog.indicatorSpinner.getAdapter().getItem(1));
        assertEquals("Ali Ahmadi (Head of IT)", dialog.signatureSpinner.getAdapter().getItem(1));
        dialog.indicatorSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // OK stays disabled until both an indicator and a signature are chosen.
        assertFalse("no signature chosen yet", dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        dialog.signatureSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A successful conversion both records the registered letter on the draft and closes the
        // detail.
        assertTrue(MainScreen.idleUntil(() -> screen.server.drafts.get("d1").registeredLetterId != null && detail() == null));
        String letterId = screen.server.drafts.get("d1").registeredLetterId;
        assertEquals("an outgoing letter is registered", 2, screen.server.letters.get(letterId).type);
        assertEquals("s1-23", screen.server.draftInstances.get("di1").folderId);
        assertEquals("The draft was converted.", ShadowToast.getTextOfLatestToast());
    }

    /** On an older server (no document signing) reply opens the single-receiver reply form. */
    @Test
    public void legacyReplySendsItsComment() throws Exception {
        StandInServer older = StandInServer.start(0);
        // The versions the server offers decide which reply form the app opens.
        older.offerVersions("DOCUMENT_MANAGER", "V20211117", "V20230114", "V20230829", "V20230919");
        DraftDetailFragment detail = open(older);
        menu(detail, R.id.menu_fragment_draft_detail__item_reply);
        // The reply screen is only recorded as started, so it is built from that intent and set up
        // by hand.
        Intent started = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(DraftForwardReplyActivity.class.getName(), started.getComponent().getClassName());
        DraftForwardReplyActivity reply = Robolectric.buildActivity(DraftForwardReplyActivity.class, started).setup().get();
        DraftForwardReplyFragment form = (DraftForwardReplyFragment) reply.getSupportFragmentManager().getFragments().get(0);
        assertTrue(MainScreen.idleUntil(() -> !form.isLoading));
        // The first receiver chip is keyed to the sender's staff id, which makes the reply go back
        // to the sender.
        assertEquals("the reply goes back to the sender", "s4", ((correspondence.recipient.StaffRecipientChip) form.receiverChips.getTokens().get(0)).key);
        form.newExplanationEditText.setText("Signed, back to you.");
        Toolbar toolbar = reply.findViewById(R.id.toolbar);
        int before = screen.server.draftInstances.size();
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.menu_fragment_draft_forward__item_forward, 0));
        assertTrue(MainScreen.idleUntil(() -> screen.server.draftInstances.size() == before + 1));
        // Indexing values() at the old size takes the newest entry, which relies on draftInstances
        // keeping insertion order.
        StandInServer.DraftInstance sent = (StandInServer.DraftInstance) screen.server.draftInstances.values().toArray()[before];
        assertEquals("s4", sent.staffId);
        assertEquals("Signed, back to you.", sent.comments);
        assertEquals("di1", sent.parentId);
        // Sending finishes the reply activity.
        assertTrue(reply.isFinishing());
    }

    /** On a current server forward opens the send-draft form. */
    @Test
    public void forwardOpensTheSendForm() throws Exception {
        DraftDetailFragment detail = open(StandInServer.start(0));
        menu(detail, R.id.menu_fragment_draft_detail__item_forward);
        Intent started = shadowOf(screen.activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(SendDraftActivity.class.getName(), started.getComponent().getClassName());
        // The send form learns through the "key_action" extra that it is forwarding rather than
        // replying.
        assertEquals(app.correspondence.draft.DraftAction.FORWARD, started.getSerializableExtra("key_action"));
    }

    /** The drafts list: a long press selects; mark as read, then delete, from the selection menu. */
    @Test
    public void listSelectionMarksReadAndDeletes() throws Exception {
        screen = new MainScreen("ali", "ali123");
        screen.cartable().navigationView.getMenu().performIdentifierAction(R.id.menu_activity_correspondence_navigation_item_draft, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().contains(SUBJECT)));
        // Two passes on the same row: the first marks it read, and the second deletes it.
        for (int action : new int[] {R.id.menu_cartable_draft__mark_as_read, R.id.menu_cartable_draft__delete}) {
            View row = MainScreen.find(screen.list().getRecyclerView(), SUBJECT);
            // The long press must reach the row's long-clickable container, not the inner text
            // view returned by find.
            while (!row.isLongClickable())
                row = (View) row.getParent();
            row.performLongClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The long press starts selection mode, and the action runs from the menu of the
            // selection toolbar.
            assertTrue(screen.list().cabToolbar.getMenu().performIdentifierAction(action, 0));
            shadowOf(Looper.getMainLooper()).idle();
            if (action == R.id.menu_cartable_draft__mark_as_read) {
                assertTrue(MainScreen.idleUntil(() -> screen.server.draftInstances.get("di1").read));
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(Typeface.NORMAL, ((TextView) MainScreen.find(screen.list().getRecyclerView(), SUBJECT)).getTypeface().getStyle());
            } else {
                // The delete confirmation is found by type rather than by tag, and the positive
                // button of every AlertDialog fragment showing is clicked.
                for (androidx.fragment.app.Fragment f : screen.activity.getSupportFragmentManager().getFragments())
                    if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() instanceof AlertDialog)
                        ((AlertDialog) ((DialogFragment) f).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                assertTrue(MainScreen.idleUntil(() -> !screen.rowTexts().contains(SUBJECT)));
                assertEquals("s1-24", screen.server.draftInstances.get("di1").folderId);
            }
            // After either action selection mode ends and its toolbar is gone.
            assertEquals(View.GONE, screen.list().cabToolbar.getVisibility());
        }
    }

    /** The tracking row opens the draft's trace; set tag opens the tag screen for this draft instance. */
    @Test
    public void trackingRowAndSetTagOpenTheirScreens() throws Exception {
        DraftDetailFragment detail = open(StandInServer.start(0));
        assertTrue(detail.trackingContainer.isEnabled());
        assertTrue(detail.trackingContainer.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        // The trace screen is only recorded as started, so its intent extras are checked directly.
        Intent trace = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(com.jaltetec.didgah.correspondence.base.supplementary.SupplementaryInfoActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals(-1, trace.getIntExtra("key_mode", 0));
        // The tracking data is handed over through a static field of the target activity, not
        // through the intent, so the test compares it with the detail's own trackingTarget.
        assertEquals(detail.trackingTarget, com.jaltetec.didgah.correspondence.base.supplementary.SupplementaryInfoActivity.dataSet);
        assertFalse("the stand-in keeps no references for this draft", detail.referencesContainer.isEnabled());
        menu(detail, R.id.menu_fragment_draft_detail__item_set_tag);
        Intent tags = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(com.jaltetec.didgah.correspondence.tag.SelectTagActivity.class.getName(), tags.getComponent().getClassName());
        // The tag screen receives a list of targets, and its first target refers to the open draft
        // instance di1.
        assertEquals("di1", ((app.tag.TagTarget) ((List<?>) tags.getSerializableExtra("key_tag_targets")).get(0)).referenceId);
    }

    /** A draft opened from a letter's precedents comes in its own screen, asked from the server once. */
    @Test
    public void draftScreenLoadsItsDraftOnce() throws Exception {
        screen = new MainScreen("ali", "ali123");
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), "Annual budget review"));
        // The precedents row appears only after the letter loads, so the test waits for its text
        // before clicking it.
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(screen.activity.getWindow().getDecorView()).contains("Precedents")));
        assertTrue(MainScreen.click(screen.activity.getWindow().getDecorView(), "Precedents"));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Activity precedents = Robolectric.buildActivity(com.jaltetec.didgah.correspondence.base.supplementary.SupplementaryInfoActivity.class,
                shadowOf(screen.activity).getNextStartedActivity()).setup().get();
        // idleUntil polls the click itself, so the draft row is clicked as soon as it appears in
        // the precedents list.
        assertTrue(MainScreen.idleUntil(() -> MainScreen.click(precedents.getWindow().getDecorView(), SUBJECT)));
        DraftDetailActivity draft = Robolectric.buildActivity(DraftDetailActivity.class, shadowOf(precedents).getNextStartedActivity()).setup().get();
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(draft.getWindow().getDecorView()).contains("Reza Moradi")));
        // An extra second lets any repeated request arrive before the test counts the requests
        // that opened di1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("the draft is asked once", 1, screen.server.requestLog.stream().filter(r -> r.contains("/draft/reference/opendraftreference?encDraftInstanceID=di1")).count());
    }
    /** The convert dialog of the open draft, once loaded. */
    ConvertDraftDialog convertDialog(DraftDetailFragment detail) throws Exception {
        menu(detail, R.id.menu_fragment_draft_detail__item_convert);
        ConvertDraftDialog dialog = (ConvertDraftDialog) screen.activity.getSupportFragmentManager().findFragmentByTag("convert");
        assertTrue(MainScreen.idleUntil(() -> dialog.dataLoaded && dialog.scrollView.isShown()));
        return dialog;
    }

    /** Convert to an internal letter signed with the second staff's signature: the registered draft shows that signer. */
    @Test
    public void convertToInternalLetterKeepsTheChosenSignature() throws Exception {
        ConvertDraftDialog dialog = convertDialog(open(StandInServer.start(0)));
        dialog.internalButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The internal letter type has its own indicator list, which the test checks before
        // choosing from it.
        assertEquals("General indicator", dialog.indicatorSpinner.getAdapter().getItem(1));
        dialog.indicatorSpinner.setSelection(1);
        // Signature position 2 is the second staff member's signature, and that staff becomes the
        // letter's sender.
        dialog.signatureSpinner.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(MainScreen.idleUntil(() -> screen.server.drafts.get("d1").registeredLetterId != null && detail() == null));
        StandInServer.Letter letter = screen.server.letters.get(screen.server.drafts.get("d1").registeredLetterId);
        assertEquals("an internal letter", 1, letter.type);
        assertEquals("signed by the signature's staff", "s2", letter.senderStaffId);

        // The registered draft now lives in the "Registered" folder of the full folder tree, so
        // that folder is opened to find it again.
        screen.cartable().showAllItems();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreen.click(screen.cartable().treeRecyclerView, "Registered"));
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().contains(SUBJECT)));
        DraftDetailFragment registered = openRow();
        List<String> tab2 = MainScreen.texts(registered.tab2View);
        // In the second tab each label is followed by its value, so the element after "Signer" is
        // the signer's name.
        assertEquals(tab2.toString(), "Ali Ahmadi", tab2.get(tab2.indexOf("Signer") + 1));
        assertEquals("Central Secretariat", tab2.get(tab2.indexOf("Secretariat") + 1));
    }

    /**
     * With the biometric lock on in settings, convert to a pending letter (on the STANDARD subscription, which only a
     * test may give) runs after the prompt succeeds, not after a cancel.
     */
    @Test
    public void convertToPendingLetterWaitsForTheBiometricPrompt() throws Exception {
        DraftDetailFragment detail = open(StandInServer.start(0));
        ((com.jaltetec.didgah.common.BaseApplication) screen.activity.getApplication()).subscriptionType = session.SubscriptionType.STANDARD;
        screen.cartable().navigationView.getMenu().performIdentifierAction(R.id.menu_activity_correspondence_navigation_item_settings, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.app.Activity settings = Robolectric.buildActivity(com.jaltetec.didgah.correspondence.preferences.CorrespondenceSettingsActivity.class,
                shadowOf(screen.activity).getNextStartedActivity()).setup().get();
        android.widget.ListView list = settings.findViewById(android.R.id.list);
        // The settings list is scanned for the preference titled "Biometric lock", and clicking it
        // turns the lock on.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof android.preference.Preference
                    && "Biometric lock".equals(String.valueOf(((android.preference.Preference) list.getAdapter().getItem(i)).getTitle())))
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();

        ConvertDraftDialog dialog = convertDialog(detail);
        // Pending is already checked when the dialog opens, so only a signature has to be chosen.
        assertTrue("pending is the first choice", dialog.pendingButton.isChecked());
        dialog.signatureSpinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The same dialog is confirmed twice: the first prompt is cancelled and the second
        // succeeds.
        for (boolean succeed : new boolean[] {false, true}) {
            dialog.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNotNull("the prompt is shown", org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt());
            if (succeed)
                org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            else
                org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionWithError(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (succeed)
                assertTrue(MainScreen.idleUntil(() -> screen.server.pendingLetters.size() == 2 && detail() == null));
            else
                assertFalse("not converted after a cancel", screen.server.requestLog.stream().anyMatch(r -> r.contains("/draft/convert")));
        }
        // Index 1 is the newly added pending letter, which relies on the map keeping insertion
        // order.
        StandInServer.PendingLetter pending = (StandInServer.PendingLetter) screen.server.pendingLetters.values().toArray()[1];
        assertEquals("waits under ali's instance", "di1", pending.parentId);
        assertEquals(SUBJECT, pending.title);
        // A pending letter leaves the draft unregistered, unlike the internal and outgoing
        // conversions.
        assertEquals("not registered", null, screen.server.drafts.get("d1").registeredLetterId);
        assertEquals("The draft was converted.", ShadowToast.getTextOfLatestToast());

        screen.cartable().showAllItems();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MainScreen.click(screen.cartable().treeRecyclerView, "Registered"));
        assertTrue(MainScreen.idleUntil(() -> screen.rowTexts().contains(SUBJECT)));
        // The trace is opened from the draft's row in "Registered", and its activity is built from
        // the recorded intent.
        assertTrue(openRow().trackingContainer.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Activity trace = Robolectric.buildActivity(com.jaltetec.didgah.correspondence.base.supplementary.SupplementaryInfoActivity.class,
                shadowOf(screen.activity).getNextStartedActivity()).setup().get();
        assertTrue(MainScreen.idleUntil(() -> MainScreen.texts(trace.getWindow().getDecorView()).contains(SUBJECT)));
        // The trace must list its heading, the two staff members in order and the pending letter's
        // subject.
        assertEquals("the pending letter under ali's instance", List.of("Tracking", "Reza Moradi (Software Engineer)", "Ali Ahmadi (Head of IT)", SUBJECT),
                MainScreen.texts(trace.getWindow().getDecorView()));
    }

    /** The references row lists the draft's references; a reference opens its letter. */
    @Test
    public void referencesRowListsTheReferencesAndOneOpensItsLetter() throws Exception {
        // This draft is chosen because its references row is enabled, unlike di1's.
        DraftDetailFragment detail = open(StandInServer.start(0), "Cabling contract");
        assertTrue(detail.referencesContainer.isEnabled());
        assertTrue(detail.referencesContainer.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Activity references = Robolectric.buildActivity(com.jaltetec.didgah.correspondence.base.supplementary.SupplementaryInfoActivity.class,
                shadowOf(screen.activity).getNextStartedActivity()).setup().get();
        List<String> rows = MainScreen.texts(references.getWindow().getDecorView());
        assertTrue(rows.toString(), rows.containsAll(List.of("1405/IT/101", "Follow-up")));
        // Clicking a reference number starts the letter detail screen, which is again built from
        // the recorded intent.
        assertTrue(MainScreen.click(references.getWindow().getDecorView(), "1405/IT/101"));
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Activity letter = Robolectric.buildActivity(com.jaltetec.didgah.correspondence.letter.LetterDetailActivity.class,
                shadowOf(references).getNextStartedActivity()).setup().get();
        assertTrue("the referenced letter opens", MainScreen.idleUntil(() ->
                MainScreen.texts(letter.getWindow().getDecorView()).contains("Plan for the network upgrade of the head office.")));
    }
}
