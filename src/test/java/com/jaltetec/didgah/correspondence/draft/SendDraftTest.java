package com.jaltetec.didgah.correspondence.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.cartable.MainScreen;
import com.jaltetec.didgah.correspondence.draft.send.SendDraftActivity;

import app.correspondence.draft.SendDraftState;

/**
 * Send draft from the cartable's "New draft": the form, its validation, sending.
 */
@RunWith(RobolectricTestRunner.class)
public class SendDraftTest {

    MainScreen screen;

    @Before
    public void start() throws Exception {
        screen = new MainScreen("ali", "ali123");
    }

    @After
    public void stop() {
        screen.stop();
    }

    /** The cartable's compose button, then "New draft"; the send form once it has loaded. */
    SendDraftActivity newDraft() throws Exception {
        screen.cartable().actionFab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.activity.getSupportFragmentManager().findFragmentByTag("tag_action_bottom_sheet_fab");
        assertTrue(MainScreen.click(sheet.getDialog().getWindow().getDecorView(), "New draft"));
        MainScreen.idleUntil(() -> shadowOf(screen.activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen.activity).getNextStartedActivity();
        SendDraftActivity send = Robolectric.buildActivity(SendDraftActivity.class, next).setup().get();
        MainScreen.idleUntil(() -> {
            SendDraftState s = send.containerFragment.viewModel.stateLive.getValue();
            return s != null && !s.success;
        });
        return send;
    }

    @Test
    public void noReceiver() throws Exception {
        SendDraftActivity send = newDraft();
        Menu menu = ((androidx.appcompat.widget.Toolbar) send.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.performIdentifierAction(R.id.menu_fragment_send_draft__send, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Choose the receiver.", ShadowToast.getTextOfLatestToast());
    }
}
