/*
 * Reads the account and the cached session id from the default shared preferences of the given
 * context. Subclasses use the protected context and prefs to read more keys in the same store.
 */
package com.galvotor.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in the default shared preferences.
 */
public class Config {
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_CACHED_SESSION_ID = "cached_session_id";

    protected final Context context;
    protected final SharedPreferences prefs;

    public Config(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getPrefsManager() {
        return prefs;
    }

    /**
     * Returns null when no account has been stored.
     */
    public String getAccount() {
        return prefs.getString(KEY_ACCOUNT, null);
    }

    /**
     * Null until a session id has been stored under this key.
     */
    public String getCachedSessionId() {
        return prefs.getString(KEY_CACHED_SESSION_ID, null);
    }
}
