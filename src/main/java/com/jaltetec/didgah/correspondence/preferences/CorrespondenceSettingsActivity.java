/*
 * Supplies the correspondence module's settings screen on top of the shared settings activity,
 * reporting its module name and ignoring every preference change.
 */
package com.jaltetec.didgah.correspondence.preferences;

import android.content.SharedPreferences;

import com.jaltetec.didgah.common.preferences.SettingsActivity;

public class CorrespondenceSettingsActivity extends SettingsActivity {

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    @Override
    public final String getModuleName() {
        return "Correspondence";
    }
}
