/*
 * Tests a LocationServiceImpl built by LocationStacks.core under Robolectric: receiver and
 * wake-lock lifetime, sensor snapshots, when location and Wi-Fi scanning run, how place updates
 * reach the event processor, ENTER/EXIT events, and the place-event policy, forwarder and update
 * filter. JUnit rebuilds the fields for each test, and tearDown calls SdkReset.reset afterwards.
 * Private collaborators are reached through f by reflection. The filter tests share the in list,
 * the SensorCache c and the clock now, which each test advances by hand.
 */
package com.zalsavo.faar.service.location.core;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import com.ralrelix.SdkReset;
import com.ralrelix.internal.persistance.*;
import com.zalsavo.faar.protocol.*;
import com.zalsavo.faar.service.common.*;
import com.zalsavo.faar.service.location.*;
import com.zalsavo.faar.service.location.geo.GeoCalculator;
import com.zalsavo.faar.service.location.sampling.SensorSample;
import com.zalsavo.faar.service.location.sensors.impl.*;
import com.zalsavo.faar.service.location.state.LocationState;
import com.zalsavo.faar.service.place.event.store.*;
import com.zalsavo.faar.service.places.RegistrationService;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceImplTest {
    Application app = RuntimeEnvironment.getApplication();
    Configuration cfg = new Configuration();
    RegistrationService reg = new RegistrationService();
    SharedStorage st = new SharedStorage(app);
    DatabaseEventStore db = new DatabaseEventStore(new EventDatabase(app));
    LocationServiceImpl s = LocationStacks.core(cfg, reg);
    WifiManager wm = app.getSystemService(WifiManager.class);
    /**
     * Fake clock for the filter tests. The cache and filters read it through lambdas, so raising
     * now moves their time without waiting.
     */
    long now = 1_000_000_000L;
    /**
     * reads counts calls to the filter's sensor reader, and told counts calls to the second cache
     * listener.
     */
    int reads, told;
    List<SensorEntry> in = new ArrayList<>();
    SensorCache c = new SensorCache(() -> now);

    @After public void tearDown() throws Exception { SdkReset.reset(); }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field inherited from a
     * superclass throws NoSuchFieldException.
     */
    static Object f(Object o, String n) throws Exception {
        Field x = o.getClass().getDeclaredField(n);
        x.setAccessible(true);
        return x.get(o);
    }

    @Test public void startRegistersReceiversAndWakeLockStopRemovesThem() {
        String[] acts = {Intent.ACTION_AIRPLANE_MODE_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_BATTERY_CHANGED};
        // Checks three phases in one loop: before start (i = 0) no receiver exists and no lock is
        // held, after start (i = 1) all three actions have receivers and the lock is held, and
        // after stop (i = 2) both are gone again.
        for (int i = 0; i < 3; i++) {
            if (i == 1) s.start();
            if (i == 2) s.stop();
            for (String a : acts) assertEquals(a, i == 1, shadowOf(app).hasReceiverForIntent(new Intent(a)));
            assertEquals(i == 1, ShadowPowerManager.getLatestWakeLock().isHeld());
        }
    }

    /**
     * Each snapshot must read the location and Wi-Fi state at the moment it is taken: x keeps a
     * and Wi-Fi on even after b arrives and Wi-Fi is switched off.
     */
    @Test public void eachSnapshotReadsCurrentLocationAndWifi() {
        Location a = new Location(1, 2, 5, 9), b = new Location(3, 4, 5, 9);
        s.getCurrentLocation().onLocationChanged(a);
        SensorSnapshot x = s.createSensorSnapshot();
        wm.setWifiEnabled(false);
        s.getCurrentLocation().onLocationChanged(b);
        SensorSnapshot y = s.createSensorSnapshot();
        assertSame(a, x.getLocation());
        assertTrue(x.isWifiEnabled());
        assertSame(b, y.getLocation());
        assertFalse(y.isWifiEnabled());
    }

    /**
     * Recomputes the location mode through the registration service, then expects the location
     * handler and the sensor source's Wi-Fi scanner to be both on or both off.
     */
    void mode(boolean on) throws Exception {
        reg.checkLocationMode();
        assertEquals(on, ((LocationHandler) f(s, "locationHandler")).isEnabled());
        assertEquals(on, ((WifiScanner) f(f(s, "sensorSource"), "scanner")).isRunning());
    }

    @Test public void locationRunsOnlyWhileOnPermittedAndAllowed() throws Exception {
        android.location.LocationManager lm = app.getSystemService(android.location.LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        s.start();
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // Idling delivers the queued broadcast; the handler is expected to be enabled after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((LocationHandler) f(s, "locationHandler")).isEnabled());
        // Tracking_Allowed, the fine-location permission and the system location setting are each
        // turned off and back on in turn; any one of them off stops both location and scanning.
        st.putBoolean("Tracking_Allowed", false);
        mode(false);
        st.putBoolean("Tracking_Allowed", true);
        mode(true);
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION);
        mode(false);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        mode(true);
        shadowOf(lm).setLocationEnabled(false);
        mode(false);
    }

    /**
     * Before any places arrive, null and empty updates leave nothing pending: the manager returns
     * true without calling ep. After p is set, the next update is handed to ep on one
     * processLocationUpdate only, whose false comes back. The call after that returns true again,
     * with n still 1.
     */
    @Test public void placesUpdateHandsNextUpdateOnce() throws Exception {
        int[] n = {0};
        // All constructor arguments are null because only processLocationUpdate runs. It counts
        // calls in n and returns false, so the handoff shows in the manager's result.
        EventProcessor ep = new EventProcessor(null, null, null, null, null, null, null, null) {
            @Override public boolean processLocationUpdate(LocationState x, List<LocationEvent> e) { n[0]++; return false; }
        };
        // Puts ep into the listener's placeHandler field so that place updates reach the counter.
        SdkReset.set(PlaceUpdateListener.class, f(f(s, "eventListener"), "placeUpdateListener"), "placeHandler", ep);
        LocationEventManager m = s.getLocationManager();
        LocationState ls = new LocationState(cfg, app, st);
        List<LocationEvent> ev = new ArrayList<>();
        reg.onPlacesUpdated(null);
        reg.onPlacesUpdated(List.of());
        assertTrue(m.processLocationUpdate(ls, ev));
        assertEquals(0, n[0]);
        List<OrganizationPlace> p = List.of(new OrganizationPlace("p", "P", 1, 2, 50, "o"));
        reg.onPlacesUpdated(p);
        assertSame(p, ((EventProcessor) f(s, "eventProcessor")).getPlaces());
        reg.onPlacesUpdated(List.of());
        assertFalse(m.processLocationUpdate(ls, ev));
        assertTrue(m.processLocationUpdate(ls, ev));
        assertEquals(1, n[0]);
    }

    /**
     * The first processLocationUpdate picks up the place list. Then in, in, out gives one ENTER at
     * in's timestamp 7 and one EXIT at out's 9; standing inside a second time adds no event.
     * Latitude 53 is roughly 111 km from the 100-radius place at 52.
     */
    @Test public void updatesAtCurrentLocationEnterThenExitPlaces() {
        LocationState ls = new LocationState(cfg, app, st);
        List<LocationEvent> ev = new ArrayList<>();
        reg.onPlacesUpdated(List.of(new OrganizationPlace("p", "P", 52, 4, 100, "o")));
        s.getLocationManager().processLocationUpdate(ls, ev);
        Location in = new Location(52, 4, 5, 7), out = new Location(53, 4, 5, 9);
        for (Location l : List.of(in, in, out)) {
            s.getCurrentLocation().onLocationChanged(l);
            s.getLocationManager().processLocationUpdate(ls, ev);
        }
        assertEquals(List.of("ENTER", in, 7L, "EXIT", out, 9L), List.of(ev.get(0).type, ev.get(0).location,
                ev.get(0).timestamp, ev.get(1).type, ev.get(1).location, ev.get(1).timestamp));
        assertEquals(2, ev.size());
    }

    /**
     * Clears all properties and sets only the non-null ones, so each call starts from defaults
     * before asking the policy.
     */
    boolean liberal(String allow, String mode) throws Exception {
        cfg.properties.clear();
        if (allow != null) cfg.properties.setProperty("allow.liberal.place.events.when.wifi.off", allow);
        if (mode != null) cfg.properties.setProperty("power.mode", mode);
        return ((PlaceEventPolicy) f(s, "placeEventPolicy")).allowsLiberalPlaceEvents();
    }

    /**
     * With Wi-Fi on, nothing allows liberal events. With Wi-Fi off, the property is matched as
     * true regardless of case, and ULTRA_LOW_BATTERY_CONSUMPTION allows them even when the
     * property says no. BALANCED with no gives false, and so does no setting at all.
     */
    @Test public void liberalOnlyWithWifiOffAndPropertyOrUltraLowPower() throws Exception {
        String u = "ULTRA_LOW_BATTERY_CONSUMPTION";
        assertFalse(liberal("true", u));
        wm.setWifiEnabled(false);
        assertFalse(liberal(null, null));
        assertTrue(liberal("TRUE", null));
        assertTrue(liberal("no", u));
        assertFalse(liberal("no", "BALANCED"));
    }

    /**
     * A PlaceBubble, a null place and an OrganizationPlace go through separate forwarders. Only
     * the last is stored, carrying its organization id, type, timestamp and source, plus the very
     * same place and location objects.
     */
    @Test public void forwarderStoresOnlyOrganizationPlaceEvents() {
        List<PlaceEvent> got = new ArrayList<>();
        db.addListener(got::add);
        OrganizationPlace o = new OrganizationPlace("p", "P", 1, 2, 50, "org");
        Location l = new Location(1, 2, 5, 9);
        for (Object pl : new Object[] {new PlaceBubble("b", "B", 1, 2, 50), null, o}) {
            LocationEvent e = new LocationEvent();
            e.place = pl;
            e.type = LocationEvent.EXIT;
            e.timestamp = 7;
            e.location = l;
            e.source = "gps";
            new LocationEventForwarder(db).onLocationEvent(e);
        }
        assertEquals(1, got.size());
        PlaceEvent g = got.get(0);
        assertEquals(List.of("org", LocationEvent.EXIT, 7L, "gps"), List.of(g.organizationId, g.type, g.timestamp, g.source));
        assertSame(o, g.place);
        assertSame(l, g.location);
    }

    /**
     * The reader counts each call and returns a copy of in, so later edits to in leave earlier
     * results alone. p goes to SamplingPolicy, and the fifth argument yields acc for any input.
     */
    LocationUpdateFilter filter(double p, int acc) {
        return new LocationUpdateFilter(() -> { reads++; return new ArrayList<>(in); }, c, new SamplingPolicy(p),
                new GeoCalculator(), x -> acc, () -> now);
    }

    /**
     * Asks about a fresh SensorSample and an empty list each time.
     */
    boolean skip(LocationUpdateFilter u) {
        return u.shouldSkipUpdate(new SensorSample(new ServiceConfig(), app, null), new ArrayList<>());
    }

    /**
     * With p = 1 the update is skipped before any read. With p = 0 and accuracy 10, a first fix
     * followed by null still skips with no read. A move of about 11 m then leads to one read.
     * After about 100 m more it skips, and a fresh filter at accuracy 30 brings the total to two
     * reads.
     */
    @Test public void filterSkipsBySamplingThenByMoveAndAccuracy() {
        assertTrue(skip(filter(1, 99)));
        assertEquals(0, reads);
        LocationUpdateFilter u = filter(0, 10);
        u.onLocationChanged(new Location(0, 0, 5, 0));
        u.onLocationChanged(null);
        assertTrue(skip(u));
        assertEquals(0, reads);
        u.onLocationChanged(new Location(0, 0.0001, 5, 0)); // ~11 m
        skip(u);
        assertEquals(1, reads);
        u.onLocationChanged(new Location(0, 0.001, 5, 0)); // ~100 m
        assertTrue(skip(u));
        skip(filter(0, 30));
        assertEquals(2, reads);
    }

    @Test public void filterRebuildsOrNotifiesOnSensorChanges() throws Exception {
        LocationUpdateFilter u = filter(0, 99);
        for (int i = 0; i < 12; i++) in.add(new SensorEntry("k" + i, i, now));
        // This listener throws, yet told still reaches 2, so a failing listener must not keep the
        // listeners after it from running.
        c.listeners.add(() -> { throw new IllegalStateException(); });
        c.listeners.add(() -> told++);
        assertTrue(skip(u));
        // Twelve readings go in but the built cache keeps ten, without k1, stamped with the
        // current clock.
        assertEquals(10, c.entries.size());
        assertFalse(c.entries.containsKey("k1"));
        assertEquals(now, c.lastUpdate);
        now += 500_000; // unchanged but recently cached; stale
        assertFalse(skip(u));
        // An update that is not skipped stores the clock in the filter's lastUpdateTime.
        assertEquals(now, f(u, "lastUpdateTime"));
        long t = now;
        now += 300_000; // k11 changes; x has no cached reading; not stale since t
        in.set(11, new SensorEntry("k11", 50, 0));
        in.add(new SensorEntry("x", 99, 0));
        assertFalse(skip(u));
        // Only the changed reading k11 is written into the cache. The new key x stays out until
        // the next rebuild, and lastUpdateTime stays at t.
        assertEquals(2, told);
        assertEquals(50, c.entries.get("k11").value);
        assertFalse(c.entries.containsKey("x"));
        assertEquals(t, f(u, "lastUpdateTime"));
        now += 200_000; // nothing changed, nothing recent: rebuilt
        // The rebuild skips the update and notifies no listener, but it does bring x into the
        // cache.
        assertTrue(skip(u));
        assertEquals(2, told);
        assertTrue(c.entries.containsKey("x"));
    }
}
