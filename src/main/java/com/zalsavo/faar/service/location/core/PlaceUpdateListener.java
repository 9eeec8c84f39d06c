/*
 * Records that place definitions changed and defers the work to the next location update.
 * onPlacesUpdated reloads places through placeManager and sets a flag. The next
 * processLocationUpdate clears the flag and delegates to the EventProcessor; otherwise it reports
 * success without calling it. The start and stop callbacks do nothing.
 */
package com.zalsavo.faar.service.location.core;

import com.ralrelix.internal.persistance.LocalPreferences;
import com.ralrelix.internal.util.ConfigValueLookup;
import com.ralrelix.logging.CategoryLogger;
import com.ralrelix.logging.CategoryLoggerFactory;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.LocationProcessor;
import com.zalsavo.faar.service.location.PlaceManager;
import com.zalsavo.faar.service.location.state.LocationState;
import com.zalsavo.faar.service.places.PlacesListener;

import java.util.List;

/**
 * Listens for updates of the place definitions. Whenever places are updated, the place manager reloads them and
 * the place handler processes them on the next location update.
 */
public class PlaceUpdateListener implements PlacesListener, LocationProcessor {
    private static final Logger logger = LoggerFactory.getLogger(PlaceUpdateListener.class.getName());
    private static final CategoryLogger placeLogger = CategoryLoggerFactory.getLogger("PLACE");

    /**
     * Package-private and set by the service after construction; it must be assigned before a
     * non-empty update arrives, or the reload call throws NullPointerException.
     */
    PlaceManager placeManager;
    private final EventProcessor placeHandler;
    /**
     * Set by onPlacesUpdated and cleared by the next processLocationUpdate, so several updates in
     * a row cause only one delegation.
     */
    private boolean placesUpdated = false;
    private final boolean debugEnabled;
    private final LocalPreferences preferences;
	
	public PlaceUpdateListener(EventProcessor placeHandler, ConfigValueLookup config, LocalPreferences preferences) {
		this.placeHandler = placeHandler;
		// Read once; changing the debug setting later has no effect on this instance.
		this.debugEnabled = config.debugEnabled;
		this.preferences = preferences;
	}
	
    @Override
    public final void onPlacesUpdated(List<OrganizationPlace> places) {
    	
        // Null or empty lists are ignored: no reload, no flag.
        if (places != null && places.size() > 0) {
            if(debugEnabled){
            	 if(preferences.isPlaceLoggingEnabled()){
            		 placeLogger.log("Place definitions were updated");
            	 }
            }
            placesUpdated = true;
            // The reload runs right away; only the event processing waits for the next location
            // update.
            placeManager.reloadPlaces();
        }
    }

  
	@Override
	public final boolean processLocationUpdate(LocationState mostAccurateForBurst, List<LocationEvent> eventInfos) {

        // Example: after one non-empty update, the first location update delegates and returns the
        // handler's result, and the second returns true without calling it.
        if (placesUpdated) {
            // place updates are handed to the place handler with the next location update
        	if(debugEnabled){
       		 if(preferences.isPlaceLoggingEnabled()){
       			placeLogger.log("Place definitions were updated");
        	 	}
       		}
            // Cleared before delegating, so an exception from the handler still leaves the flag
            // off.
            placesUpdated = false;
            return placeHandler.processLocationUpdate(mostAccurateForBurst, eventInfos);
        }

        // the placeHandler hasn't been called so just indicate success
        return true;
    }

	@Override
	public final void onLocationStarted(LocationState locationSnapshot) {
		
	}

	@Override
	public final void onLocationStopped(LocationState locationSnapshot) {
		
	}
}
