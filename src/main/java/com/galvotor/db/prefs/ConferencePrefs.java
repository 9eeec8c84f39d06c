/*
 * Writes the portrait launch-screen URL into whatever SharedPreferences the caller passes.
 */
package com.galvotor.db.prefs;

import android.content.SharedPreferences;

public class ConferencePrefs {
    public static final String KEY_PORTRAIT_LAUNCH_SCREEN_URL = "portrait_launch_screen_url";

    /**
     * A null url removes the setting.
     */
    public static void setPortraitLaunchScreenUrl(SharedPreferences prefs, String url) {
        if (url == null) {
            // apply() writes the edit in the background and reports no failure; the same holds for
            // the put below.
            prefs.edit().remove(KEY_PORTRAIT_LAUNCH_SCREEN_URL).apply();
        } else {
            prefs.edit().putString(KEY_PORTRAIT_LAUNCH_SCREEN_URL, url).apply();
        }
    }
}
