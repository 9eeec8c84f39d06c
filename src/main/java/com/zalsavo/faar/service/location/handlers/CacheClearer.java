/*
 * A location processor that keeps nothing from the notifier it is built with; its only state is
 * the public placeManager field.
 */
package com.zalsavo.faar.service.location.handlers;

import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.PlaceManager;

public class CacheClearer implements LocationProcessor {
    public PlaceManager placeManager;

    public CacheClearer(LocationNotifier notifier) {
    }
}
