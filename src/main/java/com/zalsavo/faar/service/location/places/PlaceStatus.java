package com.zalsavo.faar.service.location.places;

import android.content.Context;

/**
 * The device's place status; the location stack only holds it.
 */
public class PlaceStatus {
    /**
     * The context is not kept.
     */
    public PlaceStatus(Context context) {
    }
}
