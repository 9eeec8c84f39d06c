/*
 * Turns location events whose place is an OrganizationPlace into PlaceEvent records and appends
 * each to the PlaceEventStore passed to the constructor. Events with any other kind of place are
 * dropped.
 */
package com.zalsavo.faar.service.location.core;

import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.location.LocationEvent;
import com.zalsavo.faar.service.location.PlaceEvent;
import com.zalsavo.faar.service.places.sync.events.PlaceEventStore;

public class LocationEventForwarder {
	private static final Logger logger = LoggerFactory.getLogger(LocationEventForwarder.class.getName());
	private final PlaceEventStore placeStore;
	
	public LocationEventForwarder(PlaceEventStore placeStore) {
		this.placeStore = placeStore;
	}
	
	public final void onLocationEvent(LocationEvent locationEventInfo) {
        // instanceof is false for a null place, so events without a place are ignored instead of
        // failing the cast on the next line.
        if (locationEventInfo.place instanceof OrganizationPlace) {
            OrganizationPlace entity = (OrganizationPlace)locationEventInfo.place;
            PlaceEvent placeEvent = new PlaceEvent();
            // The organization id comes from the place itself, not from the event.
            placeEvent.organizationId = entity.getOrganizationId();
            placeEvent.type = locationEventInfo.type;
            placeEvent.place = entity;
            placeEvent.timestamp = locationEventInfo.timestamp;
            placeEvent.location = locationEventInfo.location;
            placeEvent.source = locationEventInfo.source;
            // One new PlaceEvent is added per qualifying call; nothing here filters repeated
            // events, so handling duplicates is left to the store.
            this.placeStore.add(placeEvent);
        } 
    }
}
