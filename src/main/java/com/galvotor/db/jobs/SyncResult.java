/*
 * Holds the time of the last updated record; it stays zero until set.
 */
package com.galvotor.db.jobs;

public class SyncResult {
    private long lastUpdatedRecordTime;

    public long getLastUpdatedRecordTime() {
        return lastUpdatedRecordTime;
    }

    public void setLastUpdatedRecordTime(long time) {
        lastUpdatedRecordTime = time;
    }
}
