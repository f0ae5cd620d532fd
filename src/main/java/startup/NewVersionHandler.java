package startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jaltetec.didgah.common.BaseApplication;
import com.jaltetec.didgah.common.onboarding.OnBoardingActivity;
import com.jaltetec.didgah.common.onboarding.OnBoardingItem;
import com.jaltetec.didgah.common.onboarding.OnBoardingManager;
import com.jaltetec.didgah.common.onboarding.trial.TrialOnBoardingActivity;

import java.util.ArrayList;

import session.SubscriptionType;
import util.MessageUtils;

import versioning.ModuleVersions;

/**
 * Runs once on the first start of a newly installed app version, and tells the splash screen
 * whether that start shows the version's on-boarding.
 */
public final class NewVersionHandler {

    private NewVersionHandler() {
    }

    /**
     * A new build may support other API versions than the one before: the agreed module versions
     * are forgotten, and the splash screen agrees them again with the server.
     */
    public static void onNewVersion(Application application) {
        ModuleVersions.clear(application);
        // What is new in this version is shown once, by the splash screen (on-boarding).
        application.getSharedPreferences("client_config", Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW_ON_BOARDING, true).commit();
    }

    public static final String KEY_SHOW_ON_BOARDING = "key_show_on_boarding";
    /**
     * The on-boarding items of this version, a JSON array of OnBoardingItem in the assets.
     */
    public static final String ON_BOARDING_ASSET = "on_boarding_items.json";

    /**
     * The on-boarding screen due at this start, or null: once after a new version's first start,
     * when the version has items; a trial subscription gets the trial screen.
     */
    public static Intent onBoardingIntent(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences("client_config", Context.MODE_PRIVATE);
        if (!preferences.getBoolean(KEY_SHOW_ON_BOARDING, false))
            return null;
        preferences.edit().putBoolean(KEY_SHOW_ON_BOARDING, false).commit();
        ArrayList<OnBoardingItem> items = OnBoardingManager.loadOnBoardingItems(activity, ON_BOARDING_ASSET);
        if (MessageUtils.isEmpty(items))
            return null;
        boolean trial = ((BaseApplication) activity.getApplication()).subscriptionType == SubscriptionType.TRIAL;
        Intent intent = new Intent(activity, trial ? TrialOnBoardingActivity.class : OnBoardingActivity.class);
        intent.putExtra("key_on_boarding_items", items);
        intent.putExtra("key_app_name", BaseApplication.appName);
        return intent;
    }
}
