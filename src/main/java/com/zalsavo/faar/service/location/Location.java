/*
 * A plain value of one fix, with no setters once it is built.
 */
package com.zalsavo.faar.service.location;

/**
 * A location fix: coordinates in degrees, accuracy in metres, time in milliseconds.
 */
public class Location {
    private double latitude;
    private double longitude;
    private float accuracy;
    private long time;

    /**
     * Leaves every field 0, so such a fix has time 0 and accuracy 0.
     */
    public Location() {
    }

    public Location(double latitude, double longitude, float accuracy, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Gives a log form such as Location[52.5,13.4 acc=10.0 t=1000].
        return "Location[" + latitude + "," + longitude + " acc=" + accuracy + " t=" + time + "]";
    }
}
