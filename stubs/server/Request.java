// Stand-in for the app's API server (see ApiServer): one request as a handler reads it.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Method, path, query and body of a request; {@link #param} reads query, form or JSON fields. */
public final class Request {
  public final String method;
  public final String path;
  public final Map<String, String> query;
  public final String body;
  /** The body's fields: form fields, or the members of a JSON object body; else empty. */
  public final Map<String, String> form = new LinkedHashMap<>();
  /** Set by a handler that answers bytes (a file) instead of JSON, with their content type. */
  byte[] answerBytes;
  String answerType;

  Request(String method, String path, String rawQuery, String body) {
    this.method = method;
    this.path = path;
    this.query = parse(rawQuery);
    this.body = body;
    String trimmed = body.trim();
    if (trimmed.startsWith("{")) {
      try {
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(trimmed).getAsJsonObject().entrySet()) {
          JsonElement value = e.getValue();
          form.put(e.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
      } catch (RuntimeException notJson) {
        // a body that isn't JSON has no fields
      }
    } else if (!trimmed.isEmpty()) {
      form.putAll(parse(trimmed));
    }
  }

  /** The named value from the query, else from the body's fields; null when absent. */
  public String param(String name) {
    String value = query.get(name);
    return value != null ? value : form.get(name);
  }

  /** The named value as a number; fallback when absent or not a number. */
  public double number(String name, double fallback) {
    try {
      return Double.parseDouble(param(name));
    } catch (RuntimeException e) {
      return fallback;
    }
  }

  /** The body as a JSON object (empty when it is none). */
  public JsonObject json() {
    try {
      return JsonParser.parseString(body).getAsJsonObject();
    } catch (RuntimeException e) {
      return new JsonObject();
    }
  }

  private static Map<String, String> parse(String raw) {
    Map<String, String> map = new LinkedHashMap<>();
    if (raw == null || raw.isEmpty()) {
      return map;
    }
    for (String pair : raw.split("&")) {
      int eq = pair.indexOf('=');
      String key = decode(eq < 0 ? pair : pair.substring(0, eq));
      if (!key.isEmpty() && !map.containsKey(key)) {
        map.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
      }
    }
    return map;
  }

  private static String decode(String s) {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
      return s;
    }
  }
}
