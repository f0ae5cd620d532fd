package com.jaltetec.didgah.correspondence.cartable;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.onboarding.OnBoardingActivity;
import com.jaltetec.didgah.common.ui.VoiceRecorderActivity;
import com.jaltetec.didgah.common.ui.VoiceRecorderFragment;
import com.jaltetec.didgah.correspondence.CorrespondenceActivity;
import com.jaltetec.didgah.correspondence.R;
import com.jaltetec.didgah.correspondence.SplashActivity;
import com.jaltetec.didgah.customrecyclerview.CustomRecyclerView;

import standin.SignInApp;
import standin.StandInServer;

/**
 * The main screen as the program reaches it: the stand-in server, user ali signed in, the
 * launcher followed (through the on-boarding of a first start) to CorrespondenceActivity, its
 * first list loaded.
 */
public final class MainScreen {

    public final StandInServer server;
    public final ActivityController<CorrespondenceActivity> controller;
    public final CorrespondenceActivity activity;
    /** The on-boarding passed on the way, if this start showed it. */
    public OnBoardingActivity onBoarding;

    public MainScreen(String user, String password) throws Exception {
        this(user, password, StandInServer.start(0));
    }

    /** Starts on a server the caller has started (and perhaps set up). */
    public MainScreen(String user, String password, StandInServer server) throws Exception {
        this.server = server;
        newDataFolder();
        newSnackbarQueue();
        // As in a new process: the API client keeps the application it was made with in a static field.
        app.network.ApiClient.instance = null;
        // The fixed hosts the app names (help pages, update check) point at this machine.
        BaseApplication.helpBaseUrl = server.url() + "/help/mobile/";
        BaseApplication.updateBaseUrl = server.url();
        SignInApp.signIn(RuntimeEnvironment.getApplication(), server, user, password);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The first start of this version shows its on-boarding; its action goes on.
        if (OnBoardingActivity.class.getName().equals(next.getComponent().getClassName())) {
            onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
            onBoarding.findViewById(R.id.fragment_on_boarding__button_action).performClick();
            next = shadowOf(onBoarding).getNextStartedActivity();
        }
        controller = Robolectric.buildActivity(CorrespondenceActivity.class, next).setup();
        activity = controller.get();
        idleUntil(() -> cartable() != null && cartable().itemsRecyclerView != null && list().getAdapter() != null
                && list().getAdapter().getItemCount() > 0);
    }

    /**
     * Material's snackbar queue is a static singleton: a snackbar of an earlier test, whose timeout
     * went with that test's looper, would stay "current" (until collected) and hold every later one back.
     */
    public static void newSnackbarQueue() throws Exception {
        java.lang.reflect.Field queue = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        queue.setAccessible(true);
        queue.set(null, null);
    }

    /**
     * FileProvider keeps the paths of the data folder it first saw in a static cache; each test has
     * its own data folder, so the cache is emptied for it.
     */
    public static void newDataFolder() throws Exception {
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
    }

    public CartableFragment cartable() {
        return (CartableFragment) activity.getSupportFragmentManager().findFragmentByTag("cartable");
    }

    public CustomRecyclerView list() {
        return cartable().itemsRecyclerView;
    }

    /** The texts shown in the list's rows. */
    public List<String> rowTexts() {
        return texts(list().getRecyclerView());
    }

    /** Clicks the row (the nearest clickable view) that shows text, inside root; false if none shows it. */
    public static boolean click(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.isClickable())
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        return view != null && view.performClick();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    public void stop() {
        server.stop();
    }

    /** Puts the system's document picker on the device, opening documents of type. */
    public static void installDocumentPicker(String type) {
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName documents = new ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity");
        shadowOf(packages).addActivityIfNotPresent(documents);
        IntentFilter filter = new IntentFilter(Intent.ACTION_OPEN_DOCUMENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            filter.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(packages).addIntentFilterForActivity(documents, filter);
    }

    /** Opens the voice recorder that the app started for request and taps its record button. */
    public static VoiceRecorderFragment startRecording(ShadowActivity.IntentForResult request) {
        VoiceRecorderActivity recorder = Robolectric.buildActivity(VoiceRecorderActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        VoiceRecorderFragment voice = (VoiceRecorderFragment) recorder.getSupportFragmentManager().findFragmentByTag("tag_fragment_voice_recorder");
        voice.recordButton.performClick();
        return voice;
    }

    /** Records bytes (what the microphone gave, as the device's recorder writes it) and stops: the recorder screen. */
    public static VoiceRecorderActivity record(ShadowActivity.IntentForResult request, byte[] bytes) throws IOException {
        VoiceRecorderFragment voice = startRecording(request);
        Files.write(voice.outputFile.toPath(), bytes);
        voice.recordButton.performClick();
        return (VoiceRecorderActivity) voice.getActivity();
    }

    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        return com.jaltetec.didgah.correspondence.StartTest.idleUntil(condition);
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
            return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }
}
