package com.jaltetec.didgah.correspondence.letter.forward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.jaltetec.didgah.chipsview.SelectTokenActivity;
import com.jaltetec.didgah.chipsview.TokenCompleteTextView;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.MainScreen;
import com.jaltetec.didgah.correspondence.letter.LetterDetailFragment;

import standin.StandInServer;

/**
 * Forwarding a letter from its detail: the receiver card (picked and typed receivers, comment,
 * deadline), the tracking status sheet, the check against earlier receivers, then the send; the
 * stand-in server's letter instances show the result.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardTest {

    MainScreen screen;
    LetterForwardActivity forward;

    @After
    public void stop() {
        if (screen != null)
            screen.stop();
    }

    /** As ali: opens the letter showing subject from the incoming list, then its forward screen. */
    LetterForwardFragment open(String subject) throws Exception {
        screen = new MainScreen("ali", "ali123");
        assertTrue(MainScreen.click(screen.list().getRecyclerView(), subject));
        assertTrue(MainScreen.idleUntil(() -> {
            LetterDetailFragment detail = (LetterDetailFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("detail");
            return detail != null && MainScreen.texts(screen.activity.getWindow().getDecorView()).contains(subject)
                    && shadowOf(screen.activity).getOptionsMenu().findItem(R.id.menu_fragment_letter_detail__item_forward) != null
                    && shadowOf(screen.activity).getOptionsMenu().findItem(R.id.menu_fragment_letter_detail__item_forward).isEnabled();
        }));
        assertTrue(shadowOf(screen.activity).clickMenuItem(R.id.menu_fragment_letter_detail__item_forward));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(LetterForwardActivity.class.getName(), next.getComponent().getClassName());
        forward = Robolectric.buildActivity(LetterForwardActivity.class, next).setup().get();
        assertTrue(MainScreen.idleUntil(() -> editor() != null && editor().initialized));
        return editor();
    }

    LetterForwardFragment editor() {
        return (LetterForwardFragment) forward.getSupportFragmentManager().findFragmentByTag("tag_fragment_letter_forward");
    }

    LetterForwardReceiversFragment receivers() {
        return (LetterForwardReceiversFragment) forward.getSupportFragmentManager().findFragmentByTag("tag_fragment_letter_forward_receivers");
    }

    DialogFragment dialog(String tag) {
        return (DialogFragment) forward.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the field's arrow and checks title in the picker. */
    void pick(TokenCompleteTextView field, String title) throws Exception {
        field.openPicker();
        ShadowActivity.IntentForResult request = shadowOf(forward).getNextStartedActivityForResult();
        assertEquals(SelectTokenActivity.class.getName(), request.intent.getComponent().getClassName());
        SelectTokenActivity picker = Robolectric.buildActivity(SelectTokenActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the picker lists " + title + ": " + MainScreen.texts(picker.getWindow().getDecorView()), MainScreen.click(picker.getWindow().getDecorView(), title));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(picker).clickMenuItem(R.id.menu_fragment_multi_select_token__item_done));
        shadowOf(forward).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types text into the field and takes the first suggestion. */
    void type(TokenCompleteTextView field, String text) throws Exception {
        field.requestFocus();
        field.append(text);
        assertTrue("a suggestion for " + text, MainScreen.idleUntil(() -> field.getAdapter().getCount() > 0));
        field.onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the deadline a year from now in the deadline picker. */
    Calendar deadline(LetterForwardFragment card) {
        card.deadlineTextView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) dialog("DatePickerDialog").getDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, 1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return day;
    }

    /** "Add and forward", then picks status in the tracking sheet. */
    void send(String status) throws Exception {
        assertTrue(shadowOf(forward).clickMenuItem(R.id.menu_fragment_letter_forward__item_add_receiver_and_forward));
        assertTrue("the tracking status sheet shows", MainScreen.idleUntil(() -> dialog("tag_dialog_tracking_statuses") != null
                && dialog("tag_dialog_tracking_statuses").getDialog() != null
                && MainScreen.find(dialog("tag_dialog_tracking_statuses").getDialog().getWindow().getDecorView(), status) != null));
        assertTrue(MainScreen.click(dialog("tag_dialog_tracking_statuses").getDialog().getWindow().getDecorView(), status));
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<StandInServer.LetterInstance> forwardedFrom(String instanceId) {
        List<StandInServer.LetterInstance> out = new ArrayList<>();
        for (StandInServer.LetterInstance li : screen.server.letterInstances.values())
            if (instanceId.equals(li.parentId))
                out.add(li);
        return out;
    }

    @Test
    public void forwardToAPickedAndATypedReceiver() throws Exception {
        LetterForwardFragment card = open("Network upgrade plan");
        System.out.println("== pool: " + card.selectedTokens);
        pick(card.toTokenView, "Sara Karimi (Secretariat Officer)");
        type(card.ccTokenView, "Accou");
        card.descriptionEditText.setText("Please check the costs.");
        Calendar day = deadline(card);
        System.out.println("== card: " + MainScreen.texts(forward.getWindow().getDecorView()));
        send("In progress");
        assertTrue("the letter is sent", MainScreen.idleUntil(() -> forward.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(forward).getResultCode());
        List<StandInServer.LetterInstance> sent = forwardedFrom("li1");
        assertEquals(2, sent.size());
        for (StandInServer.LetterInstance li : sent) {
            assertEquals("Please check the costs.", li.comments);
            assertTrue(li.deadline, li.deadline.startsWith(String.valueOf(day.get(Calendar.YEAR))));
        }
        System.out.println("== sent: " + sent.get(0).staffId + " " + sent.get(0).receiveFlag + ", " + sent.get(1).staffId + " " + sent.get(1).receiveFlag);

        // sara, the picked receiver, finds it among her incoming letters
        screen.controller.pause().stop().destroy();
        // a receiver's own device: none of ali's saved settings
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        app.getSharedPreferences("client_config", 0).edit().clear().commit();
        MainScreen sara = new MainScreen("sara", "sara123", screen.server);
        System.out.println("== sara: " + sara.rowTexts());
        List<String> log = screen.server.requestLog;
        System.out.println("== log: " + log.subList(Math.max(0, log.size() - 15), log.size()));
        assertTrue(sara.rowTexts().contains("Network upgrade plan"));
    }
}
