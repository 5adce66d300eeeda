// Stand-in for the app's API server (see ApiServer): the notify part's paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The push settings, asked by PushSettingRepository. The store's "push_settings" array holds the
 * groups as PushSettingGroup reads them: {"name", "settings": [{"key", "name", "status"}]}
 * (status 1 on, 4 off).
 */
final class NotifyRoutes implements Routes {
  static final String PUSH_SETTINGS = "/api/2/settings_notification/";

  @Override
  public void register(Router router) {
    router.on(PUSH_SETTINGS + "profile", NotifyRoutes::profile);
    router.on(PUSH_SETTINGS + "modify", NotifyRoutes::modify);
  }

  static JsonElement profile(Request request, Store store) {
    JsonObject data = new JsonObject();
    data.add("notification_sections", store.list("push_settings").deepCopy());
    return Router.success(data);
  }

  /** {"settings": [{"type": key, "status": status}]}: each setting of that key takes the status. */
  static JsonElement modify(Request request, Store store) throws Router.Failure {
    JsonObject body = request.json();
    if (!body.has("settings") || !body.get("settings").isJsonArray()) {
      throw new Router.Failure(400, "no settings");
    }
    for (JsonElement change : body.getAsJsonArray("settings")) {
      JsonObject item = find(store, change.getAsJsonObject().get("type").getAsInt());
      if (item == null) {
        throw new Router.Failure(400, "no push setting " + change);
      }
      item.add("status", change.getAsJsonObject().get("status"));
    }
    return Router.success(new JsonObject());
  }

  private static JsonObject find(Store store, int key) {
    for (JsonElement group : store.list("push_settings")) {
      JsonElement settings = group.getAsJsonObject().get("settings");
      for (JsonElement item : settings == null ? new JsonArray() : settings.getAsJsonArray()) {
        if (item.getAsJsonObject().get("key").getAsInt() == key) {
          return item.getAsJsonObject();
        }
      }
    }
    return null;
  }
}
