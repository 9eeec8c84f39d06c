/*
 * Runs an in-process HTTP or HTTPS server on a free loopback port. It queues each request's
 * method, path, headers and body, and answers with a settable status and no body. Tests point the
 * SDK at it with forSdk, read requests in arrival order with next, and change code between calls
 * to simulate failures. tls builds a self-signed context for the HTTPS variant. The caller must
 * shut the server down through server.stop.
 */
package com.ralrelix;

import com.sun.net.httpserver.*;
import java.io.File;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.*;
import javax.net.ssl.*;

/** Test helper: records each request, then answers with code. */
public class Loopback implements HttpHandler {
  /**
   * line holds the method and the path only; getPath leaves out any query string.
   */
  public static class Req { public String line, body; public Headers headers; }
  /**
   * Filled on the server's handler threads and drained by the test thread, hence a thread-safe
   * blocking queue.
   */
  public final BlockingQueue<Req> reqs = new LinkedBlockingQueue<>();
  /**
   * Volatile so that a change made on the test thread is seen by the handler thread on the next
   * request.
   */
  public volatile int code = 200;
  public final HttpServer server;

  /**
   * The server is live as soon as it is built; an HttpsServer that is already configured works the
   * same way.
   */
  public Loopback(HttpServer s) { server = s; s.createContext("/", this); s.start(); }

  /**
   * Port 0 lets the OS pick a free port, which host() reads back.
   */
  public Loopback() throws Exception { this(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0)); }

  /** A server that the SDK's uploads go to. */
  public static Loopback forSdk(com.ralrelix.internal.rest.context.RestConfig config) throws Exception {
    Loopback server = new Loopback();
    // The root context registered in the constructor receives every path the SDK appends to this
    // URL.
    config.setServerUrl("http://" + server.host() + "/");
    return server;
  }

  /** A TLS context with a new key in keyStore (password "secret") for san, trusting its own certificate. */
  public static SSLContext tls(String keyStore, String san) throws Exception {
    char[] pw = "secret".toCharArray();
    // Runs the JDK's keytool to create an EC key pair whose certificate carries the given subject
    // alternative name; a nonzero exit fails the test.
    org.junit.Assert.assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
        "-keyalg", "EC", "-keystore", keyStore, "-storepass", "secret", "-dname", "CN=t", "-ext", "SAN=" + san).start().waitFor());
    // The same store serves as key store and trust store, so clients using this context trust the
    // self-signed certificate.
    var k = KeyStore.getInstance(new File(keyStore), pw);
    var km = KeyManagerFactory.getInstance("PKIX");
    km.init(k, pw);
    var tm = TrustManagerFactory.getInstance("PKIX");
    tm.init(k);
    var ctx = SSLContext.getInstance("TLS");
    // A null SecureRandom makes the context use the default source.
    ctx.init(km.getKeyManagers(), tm.getTrustManagers(), null);
    return ctx;
  }

  public String host() { return "127.0.0.1:" + server.getAddress().getPort(); }

  /**
   * Waits up to ten seconds and returns null on timeout, so a request that never comes shows up as
   * null rather than a hang.
   */
  public Req next() throws InterruptedException { return reqs.poll(10, TimeUnit.SECONDS); }

  public void handle(HttpExchange x) throws java.io.IOException {
    Req r = new Req();
    r.line = x.getRequestMethod() + " " + x.getRequestURI().getPath();
    r.headers = x.getRequestHeaders();
    r.body = new String(x.getRequestBody().readAllBytes(), "UTF-8");
    reqs.add(r);
    // A length of -1 means no response body; closing ends the exchange.
    x.sendResponseHeaders(code, -1);
    x.close();
  }
}
