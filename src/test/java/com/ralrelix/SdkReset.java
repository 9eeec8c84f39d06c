package com.ralrelix;

import com.ralrelix.android.CommunicationManager;
import com.ralrelix.android.PlaceManager;
import com.ralrelix.events.ActivityStateEventManager;
import com.ralrelix.internal.GimbalServicesSetup;
import com.ralrelix.internal.ServiceContainer;
import com.ralrelix.internal.push.PushSupport;
import com.zalsavo.faar.service.ServiceRegistry;

import java.lang.reflect.Field;

/**
 * Test helper: the SDK keeps its state per process, while Robolectric starts a new application for
 * every test. Called after each test, this clears that state so the next start builds it anew.
 */
public final class SdkReset {
    private SdkReset() {
    }

    public static void reset() throws Exception {
        if (ServiceContainer.getInstance() != null) {
            // Quit the old container's scheduler looper before dropping the container, so its
            // queued work stops with it.
            ServiceContainer.getInstance().scheduler.getLooper().quit();
        }
        set(ServiceContainer.class, null, "instance", null);
        set(GimbalServicesSetup.class, null, "instance", null);
        set(ActivityStateEventManager.class, null, "instance", null);
        ServiceRegistry.instance = null;
        ServiceRegistry.context = null;
        PushSupport.available = null;
        // The managers themselves are kept, so their listener lists are emptied here. Otherwise,
        // every app start would add listeners again.
        PlaceManager.getInstance().getListeners().clear();
        CommunicationManager.getInstance().getListeners().clear();
    }

    /**
     * Pass null as target for a static field. setAccessible allows private fields.
     */
    public static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
