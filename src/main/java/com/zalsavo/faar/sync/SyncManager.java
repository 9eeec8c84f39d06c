package com.zalsavo.faar.sync;

import com.ralrelix.internal.ServiceContainer;
import com.ralrelix.logging.Logger;
import com.ralrelix.logging.LoggerFactory;
import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.places.sync.events.PlaceEventStore;

/**
 * Plain stand-in for the server side: syncing places and place events needs the SDK's server, which
 * the project does not hold, so it is never ready and its place listener does nothing.
 */
public class SyncManager {
    private static final Logger LOG = LoggerFactory.getLogger(SyncManager.class.getName());
    /**
     * Takes every place event and drops it.
     */
    public final PlaceEventStore.Listener placeListener = event -> { };

    /**
     * Neither argument is kept.
     */
    public SyncManager(ServiceRegistry registry, ServiceContainer container) {
    }

    public void initialize() {
        LOG.debug("Place sync needs the SDK's server; nothing to set up");
    }

    /**
     * Always false, whether or not initialize was called.
     */
    public boolean isReady() {
        return false;
    }
}
