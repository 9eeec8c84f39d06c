/*
 * Drives SyncMapTilesJob and SyncMapTilesHelper against a local HTTPS server reached through a
 * small CONNECT proxy. Every tunnel ends at loopback, whatever host the job names. The server
 * answers only the zip path, with the current status, and 404 for anything else, recording each
 * method and URI in hits. The zip holds two tiles, a directory entry and an entry that climbs out
 * with ../. setUp installs the TLS factory, the proxy properties and the subdomain and conference
 * preferences. tearDown undoes them and empties the client's connection pool, so no test reuses
 * another's connection.
 */
package com.galvotor.db.jobs;

import static org.junit.Assert.*;

import android.app.Application;
import android.preference.PreferenceManager;
import com.galvotor.api.Galvotor;
import com.galvotor.db.AppConfig;
import com.ralrelix.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.*;
import javax.net.ssl.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncMapTilesJobTest {
    private static final String URL = "/sub.zip";
    /**
     * Static, so the key store and trust store properties are set once per JVM.
     */
    private static SSLContext tls;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> hits = new CopyOnWriteArrayList<>();
    /**
     * volatile because the server's handler thread reads it while the test thread changes it.
     */
    private volatile int status = 200;
    /**
     * Saved so tearDown can restore the default factory after the test swaps it.
     */
    private final SSLSocketFactory oldFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    private HttpsServer server;
    private ServerSocket proxy;
    private AppConfig config;

    private static byte[] zip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            // Each entry's body is its own name, so the test can check every unpacked file by
            // content; directory entries get no body.
            for (String name : new String[] {"a/", "a/1.png", "b/2.png", "../evil.png"}) {
                z.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) z.write(name.getBytes());
            }
        }
        return out.toByteArray();
    }

    /** Answers each CONNECT, then pipes the tunnel to the tiles server. */
    private void tunnel(int port) {
        // The loop ends only when proxy.close() makes accept throw, which also ends this thread.
        new Thread(() -> {
            try {
                while (true) {
                    // Each accepted client gets its own connection to the tiles server, whatever
                    // host its CONNECT named.
                    Socket in = proxy.accept(), out = new Socket("127.0.0.1", port);
                    // Reads past the CONNECT request up to the blank line. m counts how much of CR
                    // LF CR LF has matched so far, falling back to 1 on a stray CR and to 0 on
                    // anything else. For example, the bytes "x\r\n\r\n" take m through 0, 1, 2, 3,
                    // 4, and the loop stops.
                    for (int c, m = 0; m < 4 && (c = in.getInputStream().read()) >= 0; )
                        m = c == "\r\n\r\n".charAt(m) ? m + 1 : c == '\r' ? 1 : 0;
                    // Only after this reply does the client start its TLS handshake, which the two
                    // pipes then carry through unchanged.
                    in.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
                    pipe(in, out);
                    // Two one-way pipes together make the tunnel full duplex.
                    pipe(out, in);
                }
            } catch (IOException closed) {
            }
        }).start();
    }

    private static void pipe(Socket from, Socket to) {
        new Thread(() -> {
            try {
                from.getInputStream().transferTo(to.getOutputStream());
                // Closing the far side when one direction ends lets the peer, and so the opposite
                // pipe, finish too.
                to.close();
            } catch (IOException closed) {
            }
        }).start();
    }

    @Before public void setUp() throws Exception {
        if (tls == null) { // Galvotor.OK_CLIENT trusts the key store set when it is made
            String keyStore = Files.createTempDirectory("ks") + "/ks.p12";
            tls = Loopback.tls(keyStore, "dns:tiles.vendor-one.example");
            System.setProperty("javax.net.ssl.trustStore", keyStore);
            System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        }
        // Sockets from this context accept the loopback server's certificate for
        // HttpsURLConnection clients.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        byte[] body = zip();
        // Port 0 lets the system pick a free port.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", x -> {
            hits.add(x.getRequestMethod() + " " + x.getRequestURI());
            boolean head = x.getRequestMethod().equals("HEAD");
            // For HEAD, a length of -1 tells HttpExchange to send no body; any path other than the
            // zip gets 404.
            x.sendResponseHeaders(x.getRequestURI().toString().equals(URL) ? status : 404, head ? -1 : body.length);
            if (!head) x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        // Bound to loopback only, on a free port, with a backlog of 50.
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        tunnel(server.getAddress().getPort());
        // These properties send every HTTPS request through the tunnel proxy.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        // Subdomain sub makes the job ask for /sub.zip, and conference id 42 picks the tiles/42
        // folder. commit lands both before AppConfig reads them.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AppConfig.KEY_SUBDOMAIN, "sub")
                .putString(AppConfig.KEY_CONFERENCE_ID, "42").commit();
        config = new AppConfig(app);
    }

    @After public void tearDown() throws Exception {
        server.stop(0);
        proxy.close();
        HttpsURLConnection.setDefaultSSLSocketFactory(oldFactory);
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        // Evicting pooled connections stops the next test from reusing a connection to this
        // server, which is now stopped.
        Galvotor.OK_CLIENT.connectionPool().evictAll();
        SdkReset.reset();
    }

    @Test public void syncUnpacksTilesAndRecordsTime() throws Exception {
        long before = System.currentTimeMillis();
        SyncMapTilesJob job = new SyncMapTilesJob(config);
        job.sync();
        File dir = new File(app.getFilesDir(), "tiles/42");
        assertEquals("a/1.png", new String(Files.readAllBytes(new File(dir, "a/1.png").toPath())));
        assertEquals("b/2.png", new String(Files.readAllBytes(new File(dir, "b/2.png").toPath())));
        // The ../ entry must not be written outside the tiles folder.
        assertFalse(new File(dir, "../evil.png").exists());
        // Exactly one GET and no HEAD: the job downloads directly.
        assertEquals(List.of("GET " + URL), hits);
        // The record time is taken after the download, so it cannot be earlier than the start of
        // the test.
        assertTrue(job.mSyncResult.getLastUpdatedRecordTime() >= before);
    }

    @Test public void keepsFilledFolderUnlessOverriding() throws Exception {
        new SyncMapTilesJob(config, false).sync();
        SyncMapTilesJob keep = new SyncMapTilesJob(config, false);
        // The second job does not override, finds the folder filled and makes no request; hits
        // stays at 1, yet it still records a time.
        keep.sync();
        assertEquals(1, hits.size());
        assertTrue(keep.mSyncResult.getLastUpdatedRecordTime() > 0);
        // The one-argument constructor overrides, so this job downloads again.
        new SyncMapTilesJob(config).sync();
        assertEquals(2, hits.size());
    }

    @Test public void headAnswersAndServerErrorThrows() throws Exception {
        SyncMapTilesHelper helper = new SyncMapTilesHelper(config);
        // The helper asks with HEAD, and a 200 answer counts as present.
        assertTrue(helper.compressedTilesExist());
        assertEquals("HEAD " + URL, hits.get(0));
        status = 500;
        // A 500 answer counts as absent.
        assertFalse(helper.compressedTilesExist());
        SyncMapTilesJob job = new SyncMapTilesJob(config);
        // A failed sync throws IOException and leaves the record time at 0.
        assertThrows(IOException.class, job::sync);
        assertEquals(0, job.mSyncResult.getLastUpdatedRecordTime());
        // With the proxy closed, the connection itself fails, and the helper reports false instead
        // of throwing.
        proxy.close();
        assertFalse(helper.compressedTilesExist());
    }
}
