// Stand-in for the app's API server (see ApiServer): its table of paths.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

/** Maps request paths to handlers: an exact path, or a prefix ending in "*". */
public final class Router {
  /** Answers one request from the store; throws {@link Failure} for an error status. */
  public interface Handler {
    JsonElement handle(Request request, Store store) throws Exception;
  }

  private final Map<String, Handler> exact = new LinkedHashMap<>();
  private final Map<String, Handler> prefixes = new LinkedHashMap<>();

  /** Registers handler for path (any method); a path ending in "*" matches every path it starts. */
  public Router on(String path, Handler handler) {
    if (path.endsWith("*")) {
      prefixes.put(path.substring(0, path.length() - 1), handler);
    } else {
      exact.put(path, handler);
    }
    return this;
  }

  Handler find(String path) {
    Handler handler = exact.get(path);
    if (handler == null) {
      for (Map.Entry<String, Handler> entry : prefixes.entrySet()) {
        if (path.startsWith(entry.getKey())) {
          return entry.getValue();
        }
      }
    }
    return handler;
  }

  /** The success envelope the app's parsers read: {"message": "success", "data": data}. */
  public static JsonObject success(JsonElement data) {
    JsonObject answer = new JsonObject();
    answer.addProperty("message", "success");
    answer.add("data", data);
    return answer;
  }

  /** An error answer: the status and a message the app's parsers read as a failure. */
  public static final class Failure extends Exception {
    public final int status;

    public Failure(int status, String message) {
      super(message);
      this.status = status;
    }
  }
}
