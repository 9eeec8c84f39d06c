/*
 * Tests the analytics client events. An activity resume becomes an event that is posted to the
 * analytics endpoint with client headers and leaves nothing queued locally. Events sent before
 * registration or with analytics disabled are not queued. Timestamps, zone offsets, user context
 * and last known location are filled in. A queue upload deletes files only after the server
 * accepts them. Each test points the SDK's REST config at a fresh Loopback server.
 */
package com.ralrelix.internal.analytics.upload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.location.*;
import com.ralrelix.*;
import com.ralrelix.internal.ServiceContainer;
import com.ralrelix.internal.json.JsonMapper;
import com.ralrelix.internal.protocol.RegistrationProperties;
import com.ralrelix.internal.rest.context.AuthenticationProperties;
import com.zalsavo.faar.protocol.analytics.ClientEvent;
import com.zalsavo.faar.service.ServiceCallback;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {
  Loopback srv;
  ServiceContainer sc = ServiceContainer.getInstance();
  ClientEventHandler h = sc.clientEventHandler;
  Application app = RuntimeEnvironment.getApplication();
  AnalyticsFileQueue q = new AnalyticsFileQueue("analytics", app, null); // the SDK queue's files
  String res;
  /**
   * Stores the success text, or the code and message joined by a space, in res, so each uploadLogs
   * outcome compares as one string.
   */
  ServiceCallback<String> cb = new ServiceCallback<>() {
    public void onSuccess(String s) { res = s; }
    public void onFailure(int c, String m) { res = c + " " + m; }
  };

  @Before
  public void setUp() throws Exception {
    srv = Loopback.forSdk(sc.restConfig);
  }

  @After
  public void tearDown() throws Exception {
    srv.server.stop(0);
    SdkReset.reset();
  }

  void register() { sc.propertyNotifier.setRegistration(new RegistrationProperties("i", "user1")); }

  @Test
  public void resumedActivityEventIsUploaded() throws Exception {
    register();
    sc.propertyNotifier.setAuthenticationProperties(new AuthenticationProperties("usr", "pw"));
    // Driving a plain Activity to the resumed state fires the SDK's activity tracking; the event
    // is sent only once the scheduler looper is idled.
    Robolectric.buildActivity(Activity.class).create().start().resume();
    shadowOf(sc.scheduler.getLooper()).idle();
    var r = srv.next();
    assertEquals("POST /v10/analytics/", r.line);
    String hd = "";
    // Each header value is followed by a space, so a missing header would show up as "null".
    for (String n : List.of("X-Client-Timezone", "X-Client-Platform", "X-Client-Sdk", "Authorization")) hd += r.headers.getFirst(n) + " ";
    assertEquals(TimeZone.getDefault().getID() + " android ralrelix-android Basic dXNyOnB3 ", hd);
    var e = new JsonMapper().readValue(r.body, Map.class);
    assertEquals("ACTIVITY_RESUMED user1", e.get("name") + " " + e.get("userId"));
    // The attributes name the activity class and the app's package.
    assertEquals(Map.of("ACTIVITY", Activity.class.getName(), "IDENTIFIER", app.getPackageName()), e.get("attributes"));
    // After a successful upload the queue files hold nothing.
    assertTrue(q.readEvents().isEmpty());
  }

  /**
   * Sets a raw timestamp string, lets the handler normalise it, and returns the stored timestamp
   * and zone offset in milliseconds.
   */
  String stamp(ClientEvent e, String ts) {
    e.setTimestamp(ts);
    h.fillTimestamp(e);
    return e.getTimestamp() + " " + e.getTimeZoneOffset();
  }

  @Test
  public void keepsRegisteredEnabledEventsStamped() throws Exception {
    h.send(new ClientEvent("A"));
    register();
    sc.localStorage.putBoolean("Analytics_Enabled", false);
    h.send(new ClientEvent("B"));
    assertTrue(q.readEvents().isEmpty());
    TimeZone tz = TimeZone.getDefault();
    // The JVM default zone is shared by every test, so it is put back in finally.
    TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    var e = new ClientEvent("E");
    try {
      // The two expected offsets, -5 h and -4 h in milliseconds, differ by an hour. The offset is
      // therefore taken for each event's own time, not once for the zone.
      assertEquals("1577880000000 -18000000", stamp(e, "1577880000000"));
      assertEquals("1593604800000 -14400000", stamp(e, "1593604800000"));
      long t = System.currentTimeMillis();
      // An unparsable timestamp is replaced by the current time, checked against a time read just
      // before.
      assertTrue(Long.parseLong(stamp(e, "x").split(" ")[0]) >= t);
    } finally {
      TimeZone.setDefault(tz);
    }
    // With null attributes, addUserContext leaves them null instead of creating a map.
    e.setAttributes(null);
    h.addUserContext(e);
    assertNull(e.getAttributes());
    var l = new Location("network");
    l.setLatitude(4.5);
    l.setLongitude(6.5);
    shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation("network", l);
    // Latitude and longitude come from the last known network location.
    h.addLocation(e);
    assertEquals("4.5 6.5", e.getLatitude() + " " + e.getLongitude());
    // A value already present is kept: the longitude set by hand survives a second addLocation.
    e.setLongitude("9");
    h.addLocation(e);
    assertEquals("4.5 9", e.getLatitude() + " " + e.getLongitude());
  }

  @Test
  public void uploadDeletesAfterSuccessOnly() throws Exception {
    h.uploadLogs(cb);
    // With nothing queued, the callback gets a success message, not a failure.
    assertEquals("No files to upload", res);
    q.appendEvent("a");
    srv.code = 500;
    h.uploadLogs(cb);
    // A failed upload reports code 20003 with the file name and index, and leaves "a" pending.
    assertEquals("20003 upload file 'analytics-pending' (0) failed", res);
    q.appendEvent("b");
    // New events go after the pending file. Reading twice shows that readEvents does not consume
    // them.
    assertEquals(List.of("a", "b"), q.readEvents());
    assertEquals(List.of("a", "b"), q.readEvents());
    srv.code = 200;
    h.uploadLogs(cb);
    // The retry sends two files. Three requests reach the server in all: the failed "a", then "a"
    // and "b".
    assertEquals("2 files uploaded successfully", res);
    assertEquals("a\na\nb\n", srv.next().body + srv.next().body + srv.next().body);
    q.appendEvent("c");
    srv.code = 500;
    h.uploadLogs(cb);
    q.appendEvent("d");
    // Drops both the file left by the failed upload and the newer event.
    q.clearPendingFiles();
    assertTrue(q.readEvents().isEmpty());
  }
}
