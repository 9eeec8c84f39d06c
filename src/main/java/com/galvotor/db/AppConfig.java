/*
 * Adds two settings to the base ones: the conference session, read from two preference keys into a
 * Session value, and the context's private files directory.
 */
package com.galvotor.db;

import android.content.Context;

import com.galvotor.config.Config;

import java.io.File;

/**
 * The settings the sync jobs read: the current conference session and the app's files folder.
 */
public class AppConfig extends Config {
    public static final String KEY_SUBDOMAIN = "session_subdomain";
    public static final String KEY_CONFERENCE_ID = "session_conference_id";

    public AppConfig(Context context) {
        super(context);
    }

    public Session getSession() {
        // Builds a new Session on each call, so a later change to the preferences shows on the
        // next call. Either part is null when its key is absent.
        return new Session(prefs.getString(KEY_SUBDOMAIN, null), prefs.getString(KEY_CONFERENCE_ID, null));
    }

    public File getFilesDir() {
        return context.getFilesDir();
    }

    /**
     * An immutable pair of subdomain and conference id; both are fixed at construction.
     */
    public static class Session {
        private final String subdomain;
        private final String conferenceId;

        public Session(String subdomain, String conferenceId) {
            this.subdomain = subdomain;
            this.conferenceId = conferenceId;
        }

        public String getSubdomain() {
            return subdomain;
        }

        public String getConferenceId() {
            return conferenceId;
        }
    }
}
