package com.galvotor.db.jobs;

import com.galvotor.db.AppConfig;

/**
 * A sync step over the app's settings; it records its outcome in {@link #mSyncResult}.
 */
public abstract class SyncJob {
    private final AppConfig mConfig;
    /**
     * Each job instance starts with its own empty result.
     */
    protected SyncResult mSyncResult = new SyncResult();

    public SyncJob(AppConfig config) {
        mConfig = config;
    }

    public AppConfig getConfig() {
        return mConfig;
    }

    /**
     * May throw; handling the failure is left to the caller.
     */
    public abstract void sync() throws Exception;
}
