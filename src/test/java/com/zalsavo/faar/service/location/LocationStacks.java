/*
 * Assembles the two location stacks the tests in this package drive. core wires a
 * LocationServiceImpl to the process-wide event store in ServiceRegistry.instance, and core2 wires
 * a LocationModule to a place registry and storage that the caller supplies. Both use the
 * Robolectric application, so each call builds new collaborators around one shared context.
 */
package com.zalsavo.faar.service.location;

import android.app.Application;
import com.ralrelix.internal.persistance.*;
import com.ralrelix.internal.store.data.DataStore;
import com.ralrelix.internal.system.services.WifiProvider;
import com.ralrelix.internal.util.*;
import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.common.*;
import com.zalsavo.faar.service.location.core.LocationServiceImpl;
import com.zalsavo.faar.service.location.core2.LocationModule;
import com.zalsavo.faar.service.places.RegistrationService;
import com.zalsavo.faar.service.platform.CoreService;
import org.robolectric.RuntimeEnvironment;

/** Builds the two location stacks, as a caller does, with the SDK's storage and its place event store. */
public final class LocationStacks {
    private LocationStacks() {
    }

    /**
     * Settings and places are the caller's own objects, so a test can change properties or push
     * places after construction and the service acts on them.
     */
    public static LocationServiceImpl core(Configuration settings, RegistrationService places) {
        Application app = RuntimeEnvironment.getApplication();
        return new LocationServiceImpl(app, settings, ServiceRegistry.instance.eventStore, places, new CoreService(),
                new LocalPreferences(app), new SharedStorage(app), new SharedUtil(), new WifiProvider(app),
                new ConfigValueLookup());
    }

    /**
     * The storage is the caller's as well, so LocationModuleTest can write settings into the same
     * LocalStorage that the module watches.
     */
    public static LocationModule core2(com.zalsavo.faar.service.placeupdates.ServiceRegistry places, LocalStorage storage) {
        Application app = RuntimeEnvironment.getApplication();
        return new LocationModule(app, new ServiceConfig(), places, new AppSharedPropertyLocator(app), storage,
                new Scheduler(), new DataStore(app), new TaskTimer());
    }
}
