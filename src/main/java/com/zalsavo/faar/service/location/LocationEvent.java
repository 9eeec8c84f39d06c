package com.zalsavo.faar.service.location;

/**
 * An enter or exit of a place at a location.
 */
public class LocationEvent {
    public static final String ENTER = "ENTER";
    public static final String EXIT = "EXIT";
    public Object place;
    /**
     * ENTER or EXIT; a plain string, so any other value is accepted as well.
     */
    public String type;
    public long timestamp;
    public Location location;
    public String source;

    @Override
    public String toString() {
        return type + " " + place + " at " + location;
    }
}
