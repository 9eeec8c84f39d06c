/*
 * Tests a LocationModule built by LocationStacks.core2 under Robolectric: place updates that turn
 * the last known fix into place events, sessions, the controller that starts and stops the
 * location-updates and geofence clients, and pushes that fail or never finish. setUp listens on
 * the shared event store, builds a place registry over it and grants fine location, so ev collects
 * every PlaceEvent the store passes on. Settings go into LocalStorage, and the main looper is then
 * idled so the module sees them.
 */
package com.zalsavo.faar.service.location.core2;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import com.google.android.gms.tasks.*;
import com.ralrelix.internal.persistance.*;
import com.zalsavo.faar.protocol.OrganizationPlace;
import com.zalsavo.faar.service.location.*;
import com.zalsavo.faar.service.location.sensors.playservices.*;
import com.zalsavo.faar.service.placeupdates.ServiceRegistry;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LocationModuleTest {
  static final OrganizationPlace P = new OrganizationPlace("p1", "Hall", 52, 4, 100, "org1");
  Application app = RuntimeEnvironment.getApplication();
  android.location.LocationManager lm = app.getSystemService(android.location.LocationManager.class);
  LocalStorage ls = new LocalStorage(app);
  List<PlaceEvent> ev = new ArrayList<>();
  ServiceRegistry reg;
  LocationModule m;
  /**
   * Used both as the growing fix time in fix and as the changing value in poke, so every write
   * differs from the last.
   */
  int n;

  @Before public void setUp() {
    com.zalsavo.faar.service.ServiceRegistry.instance.eventStore.addListener(ev::add);
    reg = new ServiceRegistry(com.zalsavo.faar.service.ServiceRegistry.instance.eventStore);
    m = LocationStacks.core2(reg, ls);
    shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
  }

  @After public void tearDown() throws Exception { com.ralrelix.SdkReset.reset(); }

  /**
   * Sets the shadow's last known gps fix at longitude 4, with a time that grows on each call.
   */
  void fix(double lat) {
    android.location.Location l = new android.location.Location("gps");
    l.setLatitude(lat); l.setLongitude(4); l.setTime(++n);
    shadowOf(lm).setLastKnownLocation("gps", l);
  }

  void put(String key, String v) { ls.putString(key, v); shadowOf(Looper.getMainLooper()).idle(); }
  /**
   * Writes a new value to a watched setting each time, which makes the controller check its
   * clients again.
   */
  void poke() { put("android_flp_update_interval_millis", "" + ++n); }
  static LocationUpdatesClient upd() { return LocationUpdatesClient.getInstance(); }
  static GeofenceClient geo() { return GeofenceClient.getInstance(); }

  /**
   * The ENTER event carries the fix's latitude 52. Moving the shadow's fix to 53 afterwards leaves
   * the source's last location at 52, so the source keeps the fix it read during the update.
   */
  @Test public void placesUpdateRefreshesEventsAndPushesLastLocation() {
    fix(52);
    reg.onPlacesUpdated(List.of(P));
    PlaceEvent e = ev.get(0);
    assertEquals(List.of("ENTER", "org1", 52.0), List.of(e.type, e.organizationId, e.location.getLatitude()));
    assertSame(P, e.place);
    fix(53);
    assertEquals(52, m.getLocationSource().getLastLocation().getLatitude(), 0);
  }

  /**
   * With no last fix, a places update and refresh publish nothing. Locations fed straight to
   * onLocation do publish ENTER and then EXIT with their own timestamps.
   */
  @Test public void withoutLastLocationNothingHappensButOnLocationPublishes() {
    reg.onPlacesUpdated(List.of(P));
    m.getLocationManager().refresh();
    assertTrue(ev.isEmpty());
    Location in = new Location(52, 4, 5, 7), out = new Location(53, 4, 5, 9);
    m.getLocationManager().onLocation(in);
    m.getLocationManager().onLocation(out);
    assertEquals(2, ev.size());
    assertEquals(List.of("ENTER", in, 7L, "EXIT", out, 9L), List.of(ev.get(0).type, ev.get(0).location,
        ev.get(0).timestamp, ev.get(1).type, ev.get(1).location, ev.get(1).timestamp));
  }

  /**
   * Each createSession returns a new object. The first listener already sees l through
   * getCurrentLocation, so the session stores the update before it notifies anyone.
   */
  @Test public void sessionStoresEachUpdateBeforeEveryListener() {
    LocationSession s = m.createSession();
    assertNotSame(s, m.createSession());
    List<Location> seen = new ArrayList<>();
    s.addListener(l -> seen.add(s.getCurrentLocation()));
    s.addListener(l -> seen.add(l));
    Location l = new Location(1, 2, 3, 4);
    s.updateLocation(l);
    assertEquals(List.of(l, l), seen);
  }

  /**
   * Sensors_Status 1 alone does not start updates; the next poke does, and the changed key appears
   * in the controller's log. Setting it to 0 leaves both clients running,
   * android_place_geofence_enabled true stops both, and Sensors_Status 1 afterwards restarts
   * location updates.
   */
  @Test public void controllerFollowsMonitorFlagAndWatchedSettings() {
    geo().add(P);
    put("Sensors_Status", "1");
    assertFalse(upd().isActive());
    poke();
    assertTrue(upd().isActive() && geo().isActive());
    assertTrue(ShadowLog.getLogsForTag("BaseLocationController").stream()
        .anyMatch(l -> l.msg.contains("android_flp_update_interval_millis")));
    put("Sensors_Status", "0");
    assertTrue(upd().isActive() && geo().isActive());
    put("android_place_geofence_enabled", "true");
    assertFalse(upd().isActive() || geo().isActive());
    put("Sensors_Status", "1");
    assertTrue(upd().isActive());
  }

  @Test public void anyFailingCheckShutsBothClientsDown() {
    ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
    NetworkInfo net = cm.getActiveNetworkInfo();
    Runnable[] breaks = {() -> shadowOf(lm).setLocationEnabled(false),
        () -> shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION), () -> shadowOf(cm).setActiveNetworkInfo(null)};
    // Each pass restores the location setting, permission and network, checks that updates run,
    // breaks one of them, and after a poke expects both clients stopped.
    for (Runnable b : breaks) {
      shadowOf(lm).setLocationEnabled(true);
      shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
      shadowOf(cm).setActiveNetworkInfo(net);
      geo().add(P);
      poke();
      assertTrue(upd().isActive());
      b.run();
      poke();
      assertFalse(upd().isActive() || geo().isActive());
    }
  }

  /**
   * An airplane-mode broadcast, delivered on idle, starts location updates, and onStop must
   * unregister the receiver.
   */
  @Test public void airplaneChangeRechecksUntilStopped() {
    Intent i = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
    app.sendBroadcast(i);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(upd().isActive());
    m.onStop();
    assertFalse(shadowOf(app).hasReceiverForIntent(i));
  }

  /**
   * Robolectric shadow that makes every updateUserLocation call return the static task, which the
   * test sets before each update.
   */
  @Implements(LocationUpdatesClient.class)
  public static class BadPush {
    static Task<Location> task;
    @Implementation protected Task<Location> updateUserLocation(Location l) { return task; }
  }

  /**
   * One push fails at once and the other's task never completes. The places update still yields
   * ENTER, so the update path neither throws on the failure nor waits forever on the pending task.
   */
  @Test @Config(shadows = BadPush.class,
      instrumentedPackages = "com.zalsavo.faar.service.location.sensors.playservices")
  public void failedOrSlowPushNeverFailsTheUpdate() {
    fix(52);
    for (Task<Location> t : List.of(Tasks.<Location>forException(new Exception("down")),
        new TaskCompletionSource<Location>().getTask())) {
      BadPush.task = t;
      reg.onPlacesUpdated(List.of(P));
    }
    assertEquals("ENTER", ev.get(0).type);
  }
}
