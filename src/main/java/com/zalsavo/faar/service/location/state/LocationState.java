/*
 * Reads the location stack's power mode from a Configuration's properties and falls back to
 * BALANCED when "power.mode" is absent.
 */
package com.zalsavo.faar.service.location.state;

import android.content.Context;

import com.ralrelix.internal.persistance.SharedStorage;
import com.zalsavo.faar.service.common.Configuration;
import com.zalsavo.faar.service.location.mode.PowerMode;

/**
 * The state the location stack runs in; its power mode is the "power.mode" setting.
 */
public class LocationState {
    private final Configuration settings;

    protected LocationState() {
        this(new Configuration(), null, null);
    }

    /**
     * Context and storage are accepted but not kept.
     */
    public LocationState(Configuration settings, Context context, SharedStorage storage) {
        this.settings = settings;
    }

    public PowerMode getPowerMode() {
        // Enum valueOf is case-sensitive and throws IllegalArgumentException for text that names
        // no PowerMode.
        return PowerMode.valueOf(settings.properties.getProperty("power.mode", PowerMode.BALANCED.name()));
    }
}
