/*
 * A location processor whose constructor keeps neither argument; its only state is the
 * package-visible placeManager field, which nothing here sets.
 */
package com.zalsavo.faar.service.location.core;

import com.ralrelix.internal.util.ConfigValueLookup;
import com.ralrelix.internal.util.SharedUtil;
import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.PlaceManager;

class TimeZoneChangeProcessor implements LocationProcessor {
    PlaceManager placeManager;

    TimeZoneChangeProcessor(SharedUtil sharedUtil, ConfigValueLookup config) {
    }
}
