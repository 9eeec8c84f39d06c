package com.zalsavo.faar.service.location;

import com.zalsavo.faar.protocol.PlaceBubble;

/**
 * An enter or exit of a place, as the place event stores keep it. The type is LocationEvent.ENTER
 * or LocationEvent.EXIT.
 */
public class PlaceEvent {
    public String organizationId;
    public String type;
    /**
     * A PlaceBubble, while LocationEvent holds its place as a plain Object.
     */
    public PlaceBubble place;
    public long timestamp;
    public Location location;
    public String source;
}
