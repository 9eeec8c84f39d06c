/*
 * A LocationProcessor whose constructor ignores its StoreWrapper; its only state is the public
 * placeManager field, which nothing here assigns.
 */
package com.zalsavo.faar.service.location.storage;

import com.zalsavo.faar.service.common.StoreWrapper;
import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.PlaceManager;

public class CacheWriter implements LocationProcessor {
    public PlaceManager placeManager;

    public CacheWriter(StoreWrapper store) {
    }
}
