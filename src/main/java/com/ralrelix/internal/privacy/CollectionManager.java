package com.ralrelix.internal.privacy;

import com.ralrelix.android.PrivacyManager.ConsentState;
import com.ralrelix.android.PrivacyManager.ConsentType;
import com.ralrelix.internal.ServiceContainer;
import com.ralrelix.internal.location.tracking.LocationTracker;
import com.ralrelix.internal.persistance.LocalStorage;

/**
 * Decides whether the SDK may collect locations and starts or stops the location tracker to match.
 */
public class CollectionManager {
    /**
     * One controller per manager. The tracker registers on it, and consent changes are passed on
     * through it.
     */
    public final Controller controller = new Controller();

    public static class Controller {
        private LocationTracker tracker;

        /** Called by the tracker once it has started, so consent changes reach it. */
        public synchronized void register(LocationTracker locationTracker) {
            tracker = locationTracker;
        }

        /** False while consent is refused where the app configuration requires it. */
        public boolean isCollectionAllowed() {
            // Reads the configuration and the consent afresh on every call, so a change takes
            // effect without registering again.
            ServiceContainer sc = ServiceContainer.getInstance();
            // A missing gdprOptInRequired takes the default false, so collection is allowed while
            // the configuration is unknown.
            boolean required = LocalStorage.booleanOrDefault(sc.appConfigStore.getAppConfig().getGdprOptInRequired(), false);
            // Only an explicit refusal blocks. Any other state, CONSENT_UNKNOWN included, allows
            // collection even when opt-in is required.
            return !required || PrivacyProcessor.getConsentState(ConsentType.PLACES_CONSENT) != ConsentState.CONSENT_REFUSED;
        }

        /**
         * Synchronized with register, so the start or stop goes to whichever tracker is registered
         * at that moment.
         */
        public synchronized void onConsentChanged() {
            // A consent change made before any tracker registers does nothing here.
            if (tracker == null) {
                return;
            }
            if (isCollectionAllowed()) {
                tracker.start();
            } else {
                tracker.stop();
            }
        }
    }
}
