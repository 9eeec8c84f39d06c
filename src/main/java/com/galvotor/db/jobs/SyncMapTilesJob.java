/*
 * Runs the tile download as a sync job. Tiles are fetched when the override flag is set (the
 * one-argument constructor sets it) or when no non-empty tile folder exists, then the current time
 * is recorded.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;

public class SyncMapTilesJob extends SyncJob {
    private boolean mOverrideTiles;

    public SyncMapTilesJob(AppConfig config) {
        super(config);
        mOverrideTiles = true;
    }

    public SyncMapTilesJob(AppConfig config, boolean overrideTiles) {
        super(config);
        mOverrideTiles = overrideTiles;
    }

    @Override
    public void sync() throws Exception {
        SyncMapTilesHelper tilesHelper = new SyncMapTilesHelper(getConfig());

        if (mOverrideTiles || !tilesHelper.targetFolderExists()) {
            tilesHelper.syncTiles();
        }

        mSyncResult.setLastUpdatedRecordTime(DateUtils.getCurrentTime());
    }
}
