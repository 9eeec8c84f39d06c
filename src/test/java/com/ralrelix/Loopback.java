package com.ralrelix;

import com.sun.net.httpserver.*;
import java.net.InetSocketAddress;
import java.util.concurrent.*;

/** Test helper: records each request, then answers with code. */
public class Loopback implements HttpHandler {
  public static class Req { public String line, body; public Headers headers; }
  public final BlockingQueue<Req> reqs = new LinkedBlockingQueue<>();
  public volatile int code = 200;
  public final HttpServer server;

  public Loopback(HttpServer s) { server = s; s.createContext("/", this); s.start(); }

  public Loopback() throws Exception { this(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0)); }

  /** A server that the SDK's uploads go to. */
  public static Loopback forSdk(com.ralrelix.internal.rest.context.RestConfig config) throws Exception {
    Loopback server = new Loopback();
    config.setServerUrl("http://" + server.host() + "/");
    return server;
  }

  public String host() { return "127.0.0.1:" + server.getAddress().getPort(); }

  public Req next() throws InterruptedException { return reqs.poll(10, TimeUnit.SECONDS); }

  public void handle(HttpExchange x) throws java.io.IOException {
    Req r = new Req();
    r.line = x.getRequestMethod() + " " + x.getRequestURI().getPath();
    r.headers = x.getRequestHeaders();
    r.body = new String(x.getRequestBody().readAllBytes(), "UTF-8");
    reqs.add(r);
    x.sendResponseHeaders(code, -1);
    x.close();
  }
}
