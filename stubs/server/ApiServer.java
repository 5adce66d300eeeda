// Stand-in for the app's API server, which can't be had here: a small HTTP server on this
// machine (the JDK's com.sun.net.httpserver) that answers the paths the app requests from an
// in-memory Store loaded from a JSON data file or a test's JSON. See README ("The API server
// stand-in").
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * The server, on this machine: on the port that {@link #PROPERTY} names when it is set (the test
 * run sets it, see pom.xml), else on a free port, and then {@link #start} sets the property to
 * the server's base url. BaseUrls reads it and points the app's hosts here. Every answer is computed from the store and the
 * request by the routes of {@link #ROUTES}. The store's "failures" array turns requests into
 * error answers: each entry {"path": ..., "status": ..., "query": {name: value}} fails the
 * requests of that path whose query holds those values.
 */
public final class ApiServer {
  /** The system property with the server's base url ("http://host:port"); unset, hosts stay. */
  public static final String PROPERTY = "buzz.api.server";
  /** The plainest sample data, used by the start command. */
  public static final String SAMPLE = "stubs/server/data.json";

  /** Every part's paths: a part adds its routes class here, one line each. */
  static final Routes[] ROUTES = {
    new MainRoutes(),
    new SettingsRoutes(),
    new AppRoutes(),
    new DownloadRoutes(),
    new FeedRoutes(),
    new ArticleRoutes(),
    new ProfileRoutes(),
    new CommentRoutes(),
    new TopicRoutes(),
    new SearchRoutes(),
    new NotifyRoutes(),
    new ChatRoutes(),
    new VideoRoutes(),
    new CricketRoutes(),
    new SuperTopicRoutes(),
    new ShareRoutes(),
    new AccountRoutes(),
  };

  /** The path by which another class loader's server of this JVM takes over the port. */
  static final String STOP = "/stand-in/stop";

  private static ApiServer running;
  private volatile boolean stopped;

  private final HttpServer http;
  private final Router router = new Router();
  private final Store store = new Store(null);
  private final List<String> requests = new ArrayList<>();
  private final List<String> userAgents = new ArrayList<>();

  private ApiServer() throws IOException {
    for (Routes routes : ROUTES) {
      routes.register(router);
    }
    String url = System.getProperty(PROPERTY);
    int port = url == null ? 0 : URI.create(url).getPort();
    http = bind(port);
    http.createContext("/", this::exchange);
    http.setExecutor(Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "api-server");
      t.setDaemon(true);
      return t;
    }));
    http.start();
  }

  /**
   * A server on port (0: a free one). Each Robolectric sandbox loads its own copy of this class;
   * when another copy in this JVM holds the port, it is asked to stop ({@link #STOP}) first.
   */
  private static HttpServer bind(int port) throws IOException {
    InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
    try {
      return HttpServer.create(address, 0);
    } catch (BindException inUse) {
      HttpURLConnection stop = (HttpURLConnection) new URL("http://" + address.getAddress().getHostAddress() + ":" + port + STOP).openConnection();
      stop.setRequestMethod("POST");
      if (stop.getResponseCode() != 200) {
        throw inUse;
      }
      for (int i = 0; ; i++) {
        try {
          return HttpServer.create(address, 0);
        } catch (BindException stillInUse) {
          if (i == 50) {
            throw stillInUse;
          }
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            throw inUse;
          }
        }
      }
    }
  }

  /**
   * Starts the server (or keeps the one running), loads json (a JSON object, see README) into
   * its store, forgets earlier requests and points {@link #PROPERTY} at it.
   */
  public static synchronized ApiServer start(String json) {
    try {
      if (running == null || running.stopped) {
        running = new ApiServer();
      }
    } catch (IOException e) {
      throw new IllegalStateException("the API server stand-in can't start", e);
    }
    synchronized (running) {
      running.store.load(json);
      running.requests.clear();
      running.userAgents.clear();
    }
    System.setProperty(PROPERTY, running.url());
    return running;
  }

  /** {@link #start(String)} with the data of a file. */
  public static ApiServer startFile(String path) throws IOException {
    return start(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
  }

  /** The running server; null before the first start. */
  public static synchronized ApiServer get() {
    return running;
  }

  public String url() {
    return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
  }

  /** The store; change it only inside synchronized (server) while the app may be requesting. */
  public Store store() {
    return store;
  }

  /** The requests answered since the start, as "METHOD /path?query". */
  public synchronized List<String> requests() {
    return Collections.unmodifiableList(new ArrayList<>(requests));
  }

  /** The User-Agent header of each request of {@link #requests()}, in the same order. */
  public synchronized List<String> userAgents() {
    return Collections.unmodifiableList(new ArrayList<>(userAgents));
  }

  private void exchange(HttpExchange exchange) throws IOException {
    URI uri = exchange.getRequestURI();
    if (STOP.equals(uri.getPath())) {
      stopped = true;
      exchange.sendResponseHeaders(200, -1);
      exchange.close();
      new Thread(() -> http.stop(0)).start();
      return;
    }
    InputStream in = exchange.getRequestBody();
    if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
      in = new GZIPInputStream(in); // the app's CommonInterceptor gzips request bodies
    }
    // a multipart body is read byte for byte (ISO-8859-1): each char of a part is one of its bytes
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    String body = read(in, type != null && type.startsWith("multipart/")
        ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
    Request request = new Request(exchange.getRequestMethod(), uri.getPath(), uri.getRawQuery(), body);
    int status = 200;
    JsonElement answer;
    synchronized (this) {
      requests.add(request.method + " " + uri.getPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
      userAgents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
      try {
        failIfListed(request);
        Router.Handler handler = router.find(request.path);
        if (handler == null) {
          throw new Router.Failure(404, "no such path: " + request.path);
        }
        answer = handler.handle(request, store);
      } catch (Router.Failure f) {
        status = f.status;
        answer = error(f.getMessage());
      } catch (Exception e) {
        status = 500;
        answer = error(String.valueOf(e));
      }
    }
    byte[] bytes = request.answerBytes != null ? request.answerBytes : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", request.answerBytes != null ? request.answerType : "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private void failIfListed(Request request) throws Router.Failure {
    for (JsonElement e : store.list("failures")) {
      JsonObject rule = e.getAsJsonObject();
      if (!Store.matches(rule, "path", request.path)) {
        continue;
      }
      boolean all = true;
      if (rule.has("query")) {
        for (Map.Entry<String, JsonElement> q : rule.getAsJsonObject("query").entrySet()) {
          all &= q.getValue().getAsString().equals(request.param(q.getKey()));
        }
      }
      if (all) {
        throw new Router.Failure(rule.has("status") ? rule.get("status").getAsInt() : 500, "failure listed in the data");
      }
    }
  }

  private static JsonObject error(String description) {
    JsonObject error = new JsonObject();
    error.addProperty("message", "error");
    error.addProperty("error_message", description);
    return error;
  }

  private static String read(InputStream in, java.nio.charset.Charset charset) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    return new String(out.toByteArray(), charset);
  }
}
