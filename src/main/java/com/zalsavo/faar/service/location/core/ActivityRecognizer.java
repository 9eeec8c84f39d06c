package com.zalsavo.faar.service.location.core;

import android.content.Context;

/**
 * The user's activity (walking, driving); recognizing it needs a device service no first-commit line asks for.
 */
public class ActivityRecognizer {
    public ActivityRecognizer(Context context) {
    }
}
