/*
 * Drives the SDK end to end inside Robolectric. start() grants location permission, stores one
 * place, registers a listener that records visit and fix callbacks in seen, starts the SDK and
 * runs its scheduler. Fixes are simulated through the shadow LocationManager and delivered by
 * idling the main looper. SDK jobs run only when idleJobs idles the scheduler's looper, so each
 * test calls these in the order the pipeline needs. tearDown resets process-wide SDK state so that
 * each test starts cold.
 */
package com.ralrelix.internal;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.ralrelix.android.PrivacyManager.ConsentState.*;
import static com.ralrelix.android.PrivacyManager.ConsentType.PLACES_CONSENT;
import static com.ralrelix.android.PrivacyManager.GdprConsentRequirement.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ralrelix.SdkReset;
import com.ralrelix.android.*;
import com.ralrelix.android.jobs.Job;
import com.ralrelix.events.ActivityStateEventManager;
import com.ralrelix.internal.communication.CommunicationStore;
import com.ralrelix.internal.communication.InternalCommunication;
import com.ralrelix.internal.privacy.AppConfigStore.AppConfig;
import com.ralrelix.internal.privacy.PrivacySettings;
import com.ralrelix.internal.protocol.RegistrationProperties;
import com.ralrelix.internal.push.PushSupport;
import com.ralrelix.internal.rest.context.RestEntityStore;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.protocol.PlaceBubble;
import com.zalsavo.faar.service.ServiceRegistry;
import com.zalsavo.faar.service.location.scheduled.ScheduledLocationEngine;
import com.zalsavo.faar.service.place.DefaultPlaceService;
import com.zalsavo.faar.service.place.event.store.EventDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SDK pipeline from the app's start: set-up, registration, fix to visit, communications, clean-up, privacy. */
@RunWith(RobolectricTestRunner.class)
public class SdkPipelineTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The SDK's shared container; tests reach its scheduler, storage, job queue and notifier
     * directly.
     */
    final ServiceContainer sc = ServiceContainer.getInstance();
    /**
     * Records callbacks in arrival order; tests compare its toString with the expected sequence.
     */
    final List<String> seen = new ArrayList<>();

    @After public void tearDown() throws Exception { SdkReset.reset(); }

    void start() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // Seeds the place through the SDK's REST entity store, so Hall of organisation org is
        // known before any fix arrives.
        new RestEntityStore<PlaceBubble>(sc.restContextFactory.createContext())
                .put("p", new OrganizationPlace("p", "Hall", 52, 4, 100, "org"));
        PlaceManager.getInstance().addListener(new PlaceEventListener() {
            @Override public void onVisitStart(Visit v) { seen.add("start " + v.getPlace().getName()); }
            // The end entry also records whether an arrival time was set, so the expected "end
            // Hall true" shows that the ending visit carries its arrival.
            @Override public void onVisitEnd(Visit v) { seen.add("end " + v.getPlace().getName() + " " + (v.getArrivalTimeInMillis() > 0)); }
            @Override public void locationDetected(Location l) { seen.add("fix"); }
        });
        Gimbal.start();
        idleJobs();
    }

    /**
     * Runs every pending task on the SDK scheduler's looper; jobs posted there do nothing until
     * this is called.
     */
    void idleJobs() { shadowOf(sc.scheduler.getLooper()).idle(); }

    void fix(double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(4);
        // Hands the fix to the shadow LocationManager. Idling the main looper then delivers it to
        // the SDK's listeners before this method returns.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * There is no start() here: the registry, setup and activity tracker already exist before the
     * test body runs.
     */
    @Test public void initialisesOnce() {
        ServiceRegistry r = ServiceRegistry.instance;
        GimbalServicesSetup setup = GimbalServicesSetup.getInstance();
        Object tracker = ActivityStateEventManager.getInstance().activityTracker;
        assertNotNull(tracker);
        // The engine, the registry and the place service share one dispatcher, so fixes reach
        // places through a single path.
        assertSame(r.locationEngine.getDispatcher(), r.locationDispatcher);
        assertSame(r.locationDispatcher, ((DefaultPlaceService) r.placeService).dispatcher);
        // A second initialize must keep the same registry, setup and tracker rather than rebuild
        // them.
        ServiceInitializer.initialize(app);
        assertSame(r, ServiceRegistry.instance);
        assertSame(setup, GimbalServicesSetup.getInstance());
        assertSame(tracker, ActivityStateEventManager.getInstance().activityTracker);
        assertFalse(r.locationEngine instanceof ScheduledLocationEngine);
        // Dropping the registry and marking push support available makes initialize build a new
        // registry, this time with the scheduled location engine.
        ServiceRegistry.instance = null;
        PushSupport.available = true;
        ServiceInitializer.initialize(app);
        assertTrue(ServiceRegistry.instance.locationEngine instanceof ScheduledLocationEngine);
    }

    @Test public void registrationStartsTheJobsOnce() {
        RegistrationJobs jobs = GimbalServicesSetup.getInstance().registrationJobs;
        // A change to another property, a value that is not RegistrationProperties, and an empty
        // registration must all leave the job queue empty.
        jobs.onPropertyChanged("Other", new RegistrationProperties("a", "u"));
        jobs.onPropertyChanged("Registration_Properties", "registered");
        sc.propertyNotifier.setRegistration(new RegistrationProperties());
        assertTrue(sc.jobQueue.getJobs().isEmpty());
        // Starting twice must register once and queue each job once; the expected list holds
        // eleven names in queue order.
        Gimbal.start();
        Gimbal.start();
        assertTrue(sc.propertyNotifier.isRegistered());
        List<String> names = new ArrayList<>();
        for (Job j : sc.jobQueue.getJobs()) names.add(j.getName());
        assertEquals("[LocationTracker, MotionTracker, CommunicationManager, EstablishedLocationTracker, PlaceManager,"
                + " PlaceSync, DeviceRegistrar, DeviceSync, ServiceMonitor, BeaconManager, FenceManager]", names.toString());
    }

    @Test public void fixesBecomeVisits() {
        // Three fixes give three "fix" entries. The visit start is reported before the first of
        // them, and the end, with its arrival time, before the third at latitude 53.
        start();
        fix(52);
        fix(52.0001);
        fix(53);
        assertEquals("[start Hall, fix, fix, end Hall true, fix]", seen.toString());
        // Each enter and exit is also stored with place name and organisation id; rows joins the
        // three columns per row.
        Cursor c = new EventDatabase(app).getReadableDatabase()
                .rawQuery("SELECT type, place_name, organization_id FROM place_events ORDER BY _id", null);
        String rows = "";
        while (c.moveToNext()) rows += c.getString(0) + c.getString(1) + c.getString(2) + ";";
        assertEquals("ENTERHallorg;EXITHallorg;", rows);
    }

    @Test public void visitDeliversCommunications() throws Exception {
        CommunicationStore store = GimbalServicesSetup.getInstance().communicationStore;
        // Three entries: "new" and "stale" are undelivered and differ only in the last argument,
        // and "done" already has a delivery date.
        store.put(new InternalCommunication("new", "Hi", "d", "https://x.example/a", 0));
        store.put(new InternalCommunication("stale", "Old", "d", null, 1));
        InternalCommunication done = new InternalCommunication("done", "Done", "d", null, 0);
        done.setDeliveryDate(1);
        store.put(done);
        start();
        fix(52);
        // Entering Hall posts only "new"; "done" was already delivered and "stale" is not shown.
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Hi", shadowOf(posted.get(0)).getContentTitle());
        assertTrue(store.get("new").getDeliveryDate() > 0);
        // Running the scheduled jobs removes "stale" while "new" and the delivered "done" stay.
        idleJobs();
        assertEquals("[new, done]", store.ids().toString());
        // Sending the notification's PendingIntent and idling the main looper stands in for a tap,
        // which must open the communication's URL.
        posted.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals("https://x.example/a", view.getDataString());
    }

    @Test public void cleanupKeepsOnlyDeliveredFresh() throws Exception {
        CommunicationStore store = new CommunicationStore(sc.localStorage);
        long future = System.currentTimeMillis() + 60000;
        // Each id is delivery date, a dash, then the last constructor argument: undelivered with a
        // future value, delivered with 1, and delivered with a future value. Only the last
        // survives.
        for (long[] c : new long[][] {{0, future}, {1, 1}, {1, future}}) {
            InternalCommunication e = new InternalCommunication(c[0] + "-" + c[1], "t", "d", null, c[1]);
            e.setDeliveryDate(c[0]);
            store.put(e);
        }
        // execute is called directly here rather than through the job queue.
        new CommunicationCleanupJob(sc.scheduler, sc.clock, store).execute();
        assertEquals("[1-" + future + "]", store.ids().toString());
        // The store's session can't be opened. The test passes only if execute returns normally,
        // so the job must swallow the IOException.
        new CommunicationCleanupJob(sc.scheduler, sc.clock, new CommunicationStore(sc.localStorage) {
            @Override public com.ralrelix.internal.persistance.PersistenceSession.SessionHandle openSession() throws IOException {
                throw new IOException("disk");
            }
        }).execute();
    }

    @Test public void consentControlsTracking() {
        PrivacyManager pm = PrivacyManager.getInstance();
        assertEquals(REQUIREMENT_UNKNOWN, pm.getGdprConsentRequirement());
        assertEquals(CONSENT_UNKNOWN, pm.getUserConsent(PLACES_CONSENT));
        // With no config stored, both queries report unknown. The config flag maps null to
        // NOT_REQUIRED and true to REQUIRED.
        sc.appConfigStore.setAppConfig(new AppConfig(null));
        assertEquals(NOT_REQUIRED, pm.getGdprConsentRequirement());
        sc.appConfigStore.setAppConfig(new AppConfig(true));
        assertEquals(REQUIRED, pm.getGdprConsentRequirement());
        start();
        // Consent is required and refused here, so the fix at 52 must record nothing.
        pm.setUserConsent(PLACES_CONSENT, CONSENT_REFUSED);
        fix(52);
        // The refusal is persisted in local storage under the consent type's name.
        assertEquals(CONSENT_REFUSED, new PrivacySettings(sc.localStorage).consents.get("PLACES_CONSENT"));
        // Granting consent lets the same fix start the visit.
        pm.setUserConsent(PLACES_CONSENT, CONSENT_GRANTED);
        fix(52);
        // Once the tracker is stopped, granting consent again does not restart it, so the fix at
        // 53 yields no end and seen stays at two entries.
        GimbalServicesSetup.getInstance().registrationJobs.locationTracker.stop();
        pm.setUserConsent(PLACES_CONSENT, CONSENT_GRANTED);
        fix(53);
        assertEquals("[start Hall, fix]", seen.toString());
    }
}
