/*
 * Same storage and preferences as LocalPreferences, under another type name.
 */
package com.ralrelix.internal.persistance;

import android.content.Context;

public class AppSharedPropertyLocator extends LocalPreferences {
    public AppSharedPropertyLocator(Context context) {
        super(context);
    }
}
