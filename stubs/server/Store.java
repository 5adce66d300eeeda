// Stand-in for the app's API server (see ApiServer): the data it keeps in memory.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The server's data: one JSON object whose members are named collections (arrays of objects,
 * such as "articles" or "users") or maps (objects). It starts from the data file or the test's
 * JSON; writes change it in place. ApiServer calls the handlers one at a time.
 */
public final class Store {
  private JsonObject root;

  Store(String json) {
    load(json);
  }

  /** Replaces everything with the given JSON object. */
  public void load(String json) {
    root = json == null || json.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
  }

  public JsonObject root() {
    return root;
  }

  /** The named array (an empty one is added when missing). */
  public JsonArray list(String name) {
    JsonElement e = root.get(name);
    if (e == null || !e.isJsonArray()) {
      e = new JsonArray();
      root.add(name, e);
    }
    return e.getAsJsonArray();
  }

  /** The named object (an empty one is added when missing). */
  public JsonObject map(String name) {
    JsonElement e = root.get(name);
    if (e == null || !e.isJsonObject()) {
      e = new JsonObject();
      root.add(name, e);
    }
    return e.getAsJsonObject();
  }

  /** The first object of the named array whose field has this value (as text); null when none. */
  public JsonObject find(String name, String field, String value) {
    for (JsonElement e : list(name)) {
      if (e.isJsonObject() && matches(e.getAsJsonObject(), field, value)) {
        return e.getAsJsonObject();
      }
    }
    return null;
  }

  /** Removes the objects of the named array whose field has this value; true when any went. */
  public boolean remove(String name, String field, String value) {
    JsonArray array = list(name);
    boolean removed = false;
    for (int i = array.size() - 1; i >= 0; i--) {
      JsonElement e = array.get(i);
      if (e.isJsonObject() && matches(e.getAsJsonObject(), field, value)) {
        array.remove(i);
        removed = true;
      }
    }
    return removed;
  }

  /** Items from offset, at most count of them (a copy; out of range gives an empty page). */
  public static JsonArray page(JsonArray all, int offset, int count) {
    JsonArray page = new JsonArray();
    for (int i = Math.max(offset, 0); i < all.size() && page.size() < count; i++) {
      page.add(all.get(i).deepCopy());
    }
    return page;
  }

  static boolean matches(JsonObject item, String field, String value) {
    JsonElement e = item.get(field);
    return e != null && e.isJsonPrimitive() && e.getAsString().equals(value);
  }
}
