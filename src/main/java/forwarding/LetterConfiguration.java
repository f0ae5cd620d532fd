/*
 * Loads the letter permission flags. It prefers a JSON copy stored in the default shared
 * preferences and starts a ConfigLoader request when no usable copy is found. Either way, the
 * result reaches the callback.
 */
package forwarding;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.correspondence.click.ConfigLoader;
import correspondence.recipient.CorrespondenceCallbackAdapter;

public final class LetterConfiguration {

    private static final String KEY_LETTER_CONFIGURATION = "key_letter_configuration";

    // Filled from the stored JSON by field name.
    public boolean forwardAllowed;
    public boolean replyAllowed;
    public boolean printAllowed;


    public static void loadConfiguration(FragmentActivity activity, CorrespondenceCallbackAdapter callback) {

        LetterConfiguration config = null;
        if (activity != null) {
            SharedPreferences shared;
            // preferenceName is always null here, so the default shared preferences are the only
            // store that is read.
            String preferenceName = null;
            if (TextUtils.isEmpty(preferenceName))
                shared = PreferenceManager.getDefaultSharedPreferences(activity);
            else
                shared = activity.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            String letterConfigJson = shared.getString(KEY_LETTER_CONFIGURATION, null);
            if (letterConfigJson != null) {
                // Malformed JSON is swallowed and leaves config null, which sends control to the
                // loader just like a missing entry.
                try {
                    config = new com.google.gson.Gson().fromJson(letterConfigJson, LetterConfiguration.class);
                } catch (com.google.gson.JsonSyntaxException e) {
                }
            }
        }

        if (config != null) {
            callback.onInfoLoaded(config);
        } else {
            // With a null activity no preferences are read, and the loader is started with that
            // null activity.
            new ConfigLoader(activity, activity, callback, 1).startRequest();
        }
    }
}
