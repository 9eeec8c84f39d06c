/*
 * Adds the two times the communication manager and store read: an expiry time, where 0 means none,
 * and a delivery date, where 0 means not yet shown.
 */
package com.ralrelix.internal.communication;

import com.ralrelix.android.Communication;

/**
 * A stored communication with its expiry time and delivery date (0 = none).
 */
public class InternalCommunication extends Communication {
    private long expiryTime;
    private long deliveryDate;

    /**
     * Argument-free constructor for Jackson, which fills the fields directly when the store reads
     * its JSON.
     */
    InternalCommunication() {
    }

    public InternalCommunication(String identifier, String title, String description, String url,
            long expiryTime) {
        super(identifier, title, description, url);
        this.expiryTime = expiryTime;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public long getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(long deliveryDate) {
        this.deliveryDate = deliveryDate;
    }
}
