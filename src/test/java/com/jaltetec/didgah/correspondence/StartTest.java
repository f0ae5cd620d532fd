package com.jaltetec.didgah.correspondence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.onboarding.OnBoardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.SignInApp;
import standin.StandInServer;

/**
 * The program's start, as the README runs it: the stand-in server, the stand-in sign-in app's account, then the
 * launcher under Robolectric through the real Application. Prints the texts on the screen and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherLeadsToTheMainScreen() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            // The fixed hosts the app names (help pages, update check) point at this machine.
            BaseApplication.helpBaseUrl = server.url() + "/help/mobile/";
            BaseApplication.updateBaseUrl = server.url();
            SignInApp.signIn(RuntimeEnvironment.getApplication(), server, "ali", "ali123");
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null)
                    ? shadowOf(splash).getNextStartedActivity() : null;
            assertNotNull("the launcher starts the on-boarding of this first start", next);
            assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
            Activity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
            System.out.println("== on-boarding: " + visibleTexts(onBoarding.getWindow().getDecorView()));
            onBoarding.findViewById(R.id.fragment_on_boarding__button_action).performClick();
            next = shadowOf(onBoarding).getNextStartedActivity();
            assertEquals("its action goes on to the main screen", CorrespondenceActivity.class.getName(), next.getComponent().getClassName());

            Activity main = Robolectric.buildActivity(CorrespondenceActivity.class, next).setup().get();
            View screen = main.getWindow().getDecorView();
            idleUntil(() -> visibleTexts(screen).contains("Network upgrade plan"));
            System.out.println("== screen: " + visibleTexts(screen));
            writePng(screen, new File("target/start.png"));
            // ali's incoming letters, newest first, with the folder's title in the toolbar
            assertTrue(visibleTexts(screen).containsAll(List.of("Incoming", "Reza Moradi", "Network upgrade plan")));
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the main looper (Volley delivers there) until the condition holds or 10 s pass; the
     * looper's clock moves on with the waiting, so animations and delayed posts run as on a device.
     */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (!view.isShown())
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    static void writePng(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
