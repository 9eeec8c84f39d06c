package com.galvotor.db.jobs;

import static org.junit.Assert.*;

import android.app.Application;
import android.preference.PreferenceManager;
import com.galvotor.api.Galvotor;
import com.galvotor.db.AppConfig;
import com.ralrelix.SdkReset;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyncMapTilesJobTest {
    private static final String URL = "http://tiles.vendor-one.example/sub.zip";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private volatile int status = 200;
    private HttpServer server;
    private AppConfig config;

    private static byte[] zip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (String name : new String[] {"a/", "a/1.png", "../evil.png"}) {
                z.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) z.write(name.getBytes());
            }
        }
        return out.toByteArray();
    }

    @Before public void setUp() throws Exception {
        byte[] body = zip();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            hits.add(x.getRequestMethod() + " " + x.getRequestURI());
            boolean head = x.getRequestMethod().equals("HEAD");
            x.sendResponseHeaders(x.getRequestURI().toString().equals(URL) ? status : 404, head ? -1 : body.length);
            if (!head) x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(AppConfig.KEY_SUBDOMAIN, "sub")
                .putString(AppConfig.KEY_CONFERENCE_ID, "42").commit();
        config = new AppConfig(app);
    }

    @After public void tearDown() throws Exception {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        Galvotor.OK_CLIENT.connectionPool().evictAll();
        SdkReset.reset();
    }

    @Test public void syncUnpacksTilesAndRecordsTime() throws Exception {
        long before = System.currentTimeMillis();
        SyncMapTilesJob job = new SyncMapTilesJob(config);
        job.sync();
        File dir = new File(app.getFilesDir(), "tiles/42");
        assertEquals("a/1.png", new String(Files.readAllBytes(new File(dir, "a/1.png").toPath())));
        assertFalse(new File(dir, "../evil.png").exists());
        assertEquals(List.of("GET " + URL), hits);
        assertTrue(job.mSyncResult.getLastUpdatedRecordTime() >= before);
    }

    @Test public void keepsFilledFolderUnlessOverriding() throws Exception {
        new SyncMapTilesJob(config, false).sync();
        SyncMapTilesJob keep = new SyncMapTilesJob(config, false);
        keep.sync();
        assertEquals(1, hits.size());
        assertTrue(keep.mSyncResult.getLastUpdatedRecordTime() > 0);
        new SyncMapTilesJob(config).sync();
        assertEquals(2, hits.size());
    }

    @Test public void headAnswersAndServerErrorThrows() throws Exception {
        SyncMapTilesHelper helper = new SyncMapTilesHelper(config);
        assertTrue(helper.compressedTilesExist());
        assertEquals("HEAD " + URL, hits.get(0));
        status = 500;
        assertFalse(helper.compressedTilesExist());
        SyncMapTilesJob job = new SyncMapTilesJob(config);
        assertThrows(IOException.class, job::sync);
        assertEquals(0, job.mSyncResult.getLastUpdatedRecordTime());
        server.stop(0);
        assertFalse(helper.compressedTilesExist());
    }
}
