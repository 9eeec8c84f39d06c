/*
 * Tests the breadcrumb upload. Stored fixes are posted to the events endpoint as an array of
 * Base64 strings, each AES-CBC encrypted under a key derived from the installation id, and they
 * leave the store after a successful post. It also checks the guards: nothing is posted before
 * registration, fixes stay when the server fails, an empty store sends nothing, and the upload
 * interval follows the stored server configuration. Each test wires its own Loopback server into
 * the shared REST config and stops it afterwards.
 */
package com.ralrelix.breadcrumbs;

import static org.junit.Assert.*;

import com.ralrelix.*;
import com.ralrelix.internal.*;
import com.ralrelix.internal.json.JsonMapper;
import com.ralrelix.internal.persistance.LocalStorage.ServerConfiguration;
import com.ralrelix.internal.protocol.RegistrationProperties;
import com.ralrelix.protocol.BCFix;
import com.zalsavo.faar.service.location.Location;
import java.security.MessageDigest;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class BreadcrumbsUploadJobTest {
  Loopback srv;
  ServiceContainer sc = ServiceContainer.getInstance();

  @Before
  public void setUp() throws Exception {
    srv = Loopback.forSdk(sc.restConfig);
  }

  @After
  public void tearDown() throws Exception {
    srv.server.stop(0);
    SdkReset.reset();
  }

  static BCFix fix(long t) { return new BCFix(new Location(1.5, 2.5, 3f, t)); }

  /**
   * The installation id both enables posting and seeds the encryption key checked below.
   */
  void register(String id) { sc.propertyNotifier.setRegistration(new RegistrationProperties(id, "u")); }

  @Test
  public void setupPostsEncryptedFixes() throws Exception {
    register("inst-1");
    sc.localStorage.setServerConfiguration(new ServerConfiguration(300L));
    // Clears the setup singleton so that initialize runs again and picks up the registration and
    // server configuration just stored.
    SdkReset.set(GimbalServicesSetup.class, null, "instance", null);
    GimbalServicesSetup.initialize(RuntimeEnvironment.getApplication());
    var store = GimbalServicesSetup.getInstance().breadcrumbStore;
    // Added out of order, yet the first array element decrypts to the 1000 fix, so fixes are sent
    // in time order.
    store.add(fix(2000));
    store.add(fix(1000));
    var r = srv.next();
    assertEquals("POST /v11/events", r.line);
    var sent = new JsonMapper().readValue(r.body, String[].class);
    assertEquals(2, sent.length);
    var b = Base64.getDecoder().decode(sent[0]);
    var c = Cipher.getInstance("AES/CBC/PKCS5Padding");
    // The key is the SHA-256 of the installation id (32 bytes, so AES-256). Each entry's first 16
    // bytes are the IV, and the rest is ciphertext.
    c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("inst-1".getBytes()), "AES"), new IvParameterSpec(b, 0, 16));
    assertEquals(new JsonMapper().writeValueAsString(fix(1000).getFix()), new String(c.doFinal(b, 16, b.length - 16)));
    // Removal happens after the response on another thread, so this polls for up to about five
    // seconds (500 × 10 ms).
    for (int i = 0; i < 500 && !store.getSortedFixes().isEmpty(); i++) Thread.sleep(10);
    assertTrue(store.getSortedFixes().isEmpty());
  }

  @Test
  public void postsNothingWithoutFixesOrRegistration() throws Exception {
    var store = new BreadcrumbStore();
    var job = new BreadcrumbsUploadJob(store, sc.localStorage, sc.propertyNotifier, null, null,
        sc.restConfig, sc.restContextFactory.createContext());
    // With no server configuration stored, the interval is Long.MAX_VALUE / 2. A default
    // ServerConfiguration gives 28800000 ms, unlike the 300 passed in the other test.
    assertEquals(Long.MAX_VALUE / 2, job.getUploadIntervalMillis());
    sc.localStorage.setServerConfiguration(new ServerConfiguration());
    assertEquals(28800000L, job.getUploadIntervalMillis());
    store.add(fix(1));
    // Not registered yet, so this call must send nothing even though a fix is stored.
    job.uploadBreadcrumbs();
    assertTrue(srv.reqs.isEmpty());
    register("i");
    // A 500 answer must leave the fix in the store for a later try.
    srv.code = 500;
    job.uploadBreadcrumbs();
    assertEquals(1, store.getSortedFixes().size());
    // Emptying the store makes the last call send nothing, so the only request ever received is
    // the failed one.
    store.onFixesUploaded(store.getSortedFixes());
    job.uploadBreadcrumbs();
    assertEquals(1, srv.reqs.size());
  }
}
