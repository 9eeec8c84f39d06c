package com.zalsavo.faar.service.place;

import android.content.Context;

/**
 * Plain stand-in: the SDK's own place notifications come from its server's settings, which the
 * project does not hold; the app's listeners hear of visits through the public PlaceManager.
 */
public class PlaceNotifier {
    /**
     * The context is not kept; the object has no state.
     */
    public PlaceNotifier(Context context) {
    }
}
