/*
 * Holds one analytics event: a fixed name, plus user id, timestamp, time zone offset, string
 * attributes and latitude and longitude as text, all settable after construction.
 */
package com.zalsavo.faar.protocol.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event: what happened (name), for which user, when and where, with its attributes.
 */
public class ClientEvent {
    private final String name;
    /**
     * Null until set, like the timestamp and coordinates.
     */
    private String userId;
    private String timestamp;
    /**
     * Zero until set.
     */
    private int timeZoneOffset;
    /**
     * Starts empty rather than null; getAttributes returns this live map, so callers add
     * attributes to it directly, and setAttributes replaces it with whatever is given, null
     * included.
     */
    private Map<String, String> attributes = new HashMap<>();
    private String latitude;
    private String longitude;

    public ClientEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
