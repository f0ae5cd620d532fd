package com.jaltetec.didgah.correspondence;

import static com.jaltetec.didgah.correspondence.StartTest.idleUntil;
import static com.jaltetec.didgah.correspondence.StartTest.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.common.configuration.Configuration.AccessResult;
import com.jaltetec.didgah.common.configuration.Staff;
import com.jaltetec.didgah.correspondence.cartable.CartableFragment;
import com.jaltetec.didgah.correspondence.letter.LetterDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import correspondence.recipient.CorrespondenceConfiguration;
import session.SubscriptionType;
import standin.SignInApp;
import standin.StandInServer;

/**
 * The core every screen rests on, from the program's start: the signed-in user's configuration and
 * commands with the access checks made of them, the re-login of an expired session, and how a
 * server error reaches the user.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    private static final String ERROR_DIALOG = "server_error_handler_tag_error_dialog";
    private static final String CONFIGURATION = "/configuration/configuration/getconfiguration";

    private StandInServer server;

    @Before
    public void signIn() throws Exception {
        server = StandInServer.start(0);
        SignInApp.signIn(RuntimeEnvironment.getApplication(), server, "ali", "ali123");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void configurationAndCommandsOfTheUserDecideAccess() throws Exception {
        CartableFragment cartable = startMainScreen();
        assertTrue(requested(CONFIGURATION));
        assertTrue(requested("/configuration/configuration/Commands"));

        CorrespondenceConfiguration configuration = cartable.configuration;
        List<String> staffs = new ArrayList<>();
        for (Staff staff : configuration.staffs)
            staffs.add(staff.title);
        assertTrue(staffs.toString(), staffs.contains("Head of IT") && staffs.contains("Acting Finance Manager"));

        // The main screen's checks, by access code name, answer from the commands.
        assertEquals(SubscriptionType.BASE, cartable.subscriptionType);
        assertEquals(AccessResult.HAS_FULL_ACCESS, cartable.letterAccess);
        assertEquals(AccessResult.HAS_FULL_ACCESS, cartable.draftAccess);
        assertEquals(AccessResult.HAS_FULL_ACCESS, cartable.messageAccess);
        // Terminating by chain needs STANDARD; the account gives BASE.
        assertEquals(AccessResult.HAS_NOT_SUBSCRIPTION, configuration.checkTerminateLetterByChainAccess(cartable.subscriptionType));
        assertEquals(AccessResult.HAS_FULL_ACCESS, configuration.checkTerminateLetterByChainAccess(SubscriptionType.STANDARD));
    }

    @Test
    public void expiredSessionLogsInAgainAndResends() throws Exception {
        CartableFragment cartable = startMainScreen();
        CorrespondenceConfiguration before = cartable.configuration;
        server.expireSessions();
        int from = server.requestLog.size();

        cartable.validateCacheAndLoad();
        assertTrue("a configuration arrives", idleUntil(() -> cartable.configuration != before));
        List<String> log = new ArrayList<>(server.requestLog);
        List<String> sent = log.subList(from, log.size());
        // Refused, a login through the account, then sent again (other loads of the screen run alongside).
        int login = sent.indexOf("POST /standin/login");
        assertTrue(sent.toString(), sent.subList(0, Math.max(login, 0)).stream().anyMatch(line -> line.endsWith(CONFIGURATION)));
        assertTrue(sent.toString(), sent.subList(login + 1, sent.size()).stream().anyMatch(line -> line.endsWith(CONFIGURATION)));
        assertNull(cartable.getActivity().getSupportFragmentManager().findFragmentByTag(ERROR_DIALOG));
    }

    @Test
    public void serverErrorShowsTheErrorDialogAndOfflineTheSnackbar() throws Exception {
        CartableFragment cartable = startMainScreen();
        // The letter opens on top of the main screen, which the system pauses and stops.
        mainScreen.pause().stop();
        Intent open = new Intent(cartable.getActivity(), LetterDetailActivity.class).putExtra("key_letter_id", "no-such-letter");
        FragmentActivity detail = Robolectric.buildActivity(LetterDetailActivity.class, open).setup().get();
        assertTrue("the error dialog shows",
                idleUntil(() -> detail.getSupportFragmentManager().findFragmentByTag(ERROR_DIALOG) != null));
        assertTrue(requested("/letter/letter?encLetterInstanceID=no-such-letter"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = visibleTexts(dialog.getWindow().getDecorView());
        // Correspondence GUID, code 5: the app's text for it; closing the dialog leaves the screen.
        assertTrue(texts.toString(), texts.contains(detail.getString(R.string.error_5)));
        dialog.dismiss();
        assertTrue("the screen closes", idleUntil(detail::isFinishing));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int from = server.requestLog.size();
        Activity offline = Robolectric.buildActivity(LetterDetailActivity.class, open).setup().get();
        String noConnection = offline.getString(app.common.CommonStrings.error_no_connection);
        assertTrue("the snackbar shows",
                idleUntil(() -> visibleTexts(offline.getWindow().getDecorView()).contains(noConnection)));
        assertEquals(from, server.requestLog.size());
        // A load of the screen behind that fails now leaves the snackbar on the screen in front.
        cartable.reloadFolder();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        assertTrue(visibleTexts(offline.getWindow().getDecorView()).contains(noConnection));
        // Every time: on the next screen too, the closed one's snackbar still up.
        offline.finish();
        Activity next = Robolectric.buildActivity(LetterDetailActivity.class, open).setup().get();
        assertTrue(idleUntil(() -> visibleTexts(next.getWindow().getDecorView()).contains(noConnection)));
    }

    /** The launcher, then the main screen once its configuration has arrived. */
    private org.robolectric.android.controller.ActivityController<CorrespondenceActivity> mainScreen;

    private CartableFragment startMainScreen() throws Exception {
        com.jaltetec.didgah.correspondence.cartable.MainScreen.newSnackbarQueue();
        app.network.ApiClient.instance = null; // as in a new process (the client keeps its application)
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        mainScreen = Robolectric.buildActivity(CorrespondenceActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        CorrespondenceActivity main = mainScreen.get();
        assertTrue("the configuration arrives", idleUntil(() -> main.cartableFragment.configuration != null));
        return main.cartableFragment;
    }

    private boolean requested(String tail) {
        synchronized (server.requestLog) {
            for (String line : server.requestLog)
                if (line.endsWith(tail))
                    return true;
        }
        return false;
    }
}
