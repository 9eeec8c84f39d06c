/*
 * An immutable stay at a place: the place with its identifier and name, plus arrival and departure
 * times in milliseconds, all fixed at construction.
 */
package com.ralrelix.android;

/**
 * A stay at a place; the departure time is 0 while the visit lasts.
 */
public class Visit {
    private final Place place;
    private final long arrivalTimeInMillis;
    private final long departureTimeInMillis;

    /**
     * Nothing here checks that the departure time comes after the arrival time, or that place is
     * non-null.
     */
    public Visit(Place place, long arrivalTimeInMillis, long departureTimeInMillis) {
        this.place = place;
        this.arrivalTimeInMillis = arrivalTimeInMillis;
        this.departureTimeInMillis = departureTimeInMillis;
    }

    public Place getPlace() {
        return place;
    }

    public long getArrivalTimeInMillis() {
        return arrivalTimeInMillis;
    }

    public long getDepartureTimeInMillis() {
        return departureTimeInMillis;
    }

    /**
     * Place is static, so it can be built on its own and passed into a Visit constructor.
     */
    public static class Place {
        private final String identifier;
        private final String name;

        public Place(String identifier, String name) {
            this.identifier = identifier;
            this.name = name;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getName() {
            return name;
        }
    }
}
