/*
 * Holds a place's id, name, centre and radius, and tests whether a location lies within the radius
 * of the centre.
 */
package com.zalsavo.faar.protocol;

import com.zalsavo.faar.service.location.Location;
import com.zalsavo.faar.service.location.fusion.DistanceCalculator;

/**
 * A place: a circle of a radius in metres around its centre.
 */
public class PlaceBubble {
    private String id;
    private String name;
    private double latitude;
    private double longitude;
    private float radius;

    public PlaceBubble() {
    }

    public PlaceBubble(String id, String name, double latitude, double longitude, float radius) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Location getCentre() {
        // Builds a new Location on each call from the stored coordinates.
        return new Location(latitude, longitude, 0, 0);
    }

    public boolean contains(Location location, DistanceCalculator calculator) {
        // Inclusive: with radius 100, a location exactly 100 from the centre is inside.
        return calculator.distance(getCentre(), location) <= radius;
    }
}
