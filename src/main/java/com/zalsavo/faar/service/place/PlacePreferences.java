package com.zalsavo.faar.service.place;

import android.content.Context;

/**
 * Plain stand-in: the place preferences come from the SDK's server, which the project does not hold.
 */
public class PlacePreferences {
    /**
     * The context is not kept; the object has no state.
     */
    public PlacePreferences(Context context) {
    }
}
