/*
 * Tests log capture. Messages from SDK loggers are formatted into lines and handed to each
 * registered destination, and the Upload destination writes chosen loggers to a debug file and
 * PUTs it over HTTPS. Rec accepts only loggers starting with "t.", so assertions see just this
 * test's output. tearDown empties the static destination list and resets SDK state.
 */
package com.ralrelix.logging.capture;

import static org.junit.Assert.*;

import com.ralrelix.*;
import com.ralrelix.logging.LoggerFactory;
import com.ralrelix.logging.capture.dests.Upload;
import com.ralrelix.logging.capture.rest.RestException;
import com.sun.net.httpserver.*;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import javax.net.ssl.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LogCaptureTest {
  static class Rec implements LogDest {
    List<String> lines = new ArrayList<>();
    public boolean log(LogCapture.LogEntry e) { return e.getLogger().startsWith("t."); }
    public void logLine(String l) { lines.add(l); }
    public void flush() {}
    public void roll() {}
    public void shutdown() {}
  }

  @After
  public void tearDown() throws Exception {
    LogCapture.dests.clear();
    SdkReset.reset();
  }

  static void log(String name, String msg) { LoggerFactory.getLogger(name).info(msg); }

  @Test
  public void sdkLoggersFeedDestinations() {
    // A destination whose filter throws must not stop the next one from receiving lines.
    LogCapture.addDest(new Rec() { public boolean log(LogCapture.LogEntry e) { throw new IllegalStateException(); } });
    var rec = new Rec();
    LogCapture.addDest(rec);
    // The line is expected to hold an ISO time with lower-case t, the padded level, the logger
    // shown as "a.LoggingCaptureName", and the thread name in brackets. The message follows with
    // its leading tag removed and the placeholder filled.
    LoggerFactory.getLogger("t.a.LoggingCaptureName").info("[tag] hello {}", 5);
    var d = LoggerFactory.getLogger("t.denali.X");
    d.error("gone");
    // An exception adds its own lines: type and message, indented "at" frames, and a "Caused by"
    // line for the cause.
    d.error("boom", new IllegalStateException("bad", new RuntimeException("root")));
    // A 2500-character message is expected to be cut to 2000 characters followed by " ....".
    log("t.L", "x".repeat(2500));
    var l = rec.lines;
    assertTrue(l.get(0).matches("\\d{4}-\\d\\d-\\d\\dt\\d\\d:\\d\\d:\\d\\d\\.\\d{3}[+-]\\d\\d:\\d\\d:   INFO "
        + "a.LoggingCaptureName {16}\\[\\Q" + Thread.currentThread().getName() + "\\E *\\]   hello 5"));
    assertTrue(l.get(1).matches(".* ERROR t.denali.X .*\\]   boom"));
    assertEquals("java.lang.IllegalStateException: bad", l.get(2));
    assertTrue(l.get(3).startsWith("    at " + getClass().getName() + "."));
    assertTrue(l.contains("Caused by: java.lang.RuntimeException: root"));
    assertTrue(l.get(l.size() - 1).endsWith("]   " + "x".repeat(2000) + " ...."));
  }

  @Test
  public void uploadPutsOldestFile() throws Exception {
    var app = RuntimeEnvironment.getApplication();
    var ctx = Loopback.tls(Files.createTempDirectory("ks") + "/ks.p12", "ip:127.0.0.1");
    var s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    s.setHttpsConfigurator(new HttpsConfigurator(ctx));
    var srv = new Loopback(s);
    var old = HttpsURLConnection.getDefaultSSLSocketFactory();
    // Upload's connections pick up HttpsURLConnection's default factory, so it is swapped to trust
    // the test certificate and restored in finally.
    HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
    try {
      // Only t.Kept and t.K2 are uploadable, so t.Other must not reach the file.
      var up = new Upload(app, srv.host(), "tok", "a1", "i1").setUploadableLoggers("t.Kept,t.K2");
      SdkReset.set(Upload.class, up, "thread", new Thread()); // no 10 s upload thread: the test drives upload()
      LogCapture.addDest(up);
      log("t.Kept", "kept line");
      log("t.Other", "other");
      File[] f = new File(app.getApplicationInfo().dataDir, "debug-logs").listFiles();
      assertTrue(f.length == 1 && f[0].getName().matches("debug-\\d+\\.txt"));
      srv.code = 500;
      // A 500 answer surfaces as RestException and leaves the file in place.
      assertThrows(RestException.class, up::upload);
      // The uploaded body excludes "next", so this line is expected to land in a newer file while
      // the oldest is sent.
      log("t.K2", "next");
      srv.code = 200;
      // upload runs on its own thread so the test can read the requests and then interrupt and
      // join it.
      var t = new Thread(() -> { try { up.upload(); } catch (Exception e) { } });
      t.start();
      // Discards the request from the failed attempt, which is still queued.
      srv.next();
      var r = srv.next();
      assertEquals("PUT /log/a1/i1/ tok", r.line + " " + r.headers.getFirst("token"));
      assertTrue(r.body.contains("kept line") && !r.body.contains("other") && !r.body.contains("next"));
      // The file is deleted after the response on the upload thread, so this polls for up to about
      // five seconds.
      for (int i = 0; i < 500 && f[0].exists(); i++) Thread.sleep(10);
      t.interrupt();
      t.join();
      assertFalse(f[0].exists());
    } finally {
      HttpsURLConnection.setDefaultSSLSocketFactory(old);
      s.stop(0);
    }
  }
}
