// Stand-in for the app's API server (see ApiServer): the notify part's paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The notification tab: the store's "notifications" array holds the notifications as
 * NotificationBean reads them ({"msg_id", "list_id", "type", "status", "content", "create_time",
 * "user"...}); status 2 is read. Their list_id is their kind (LISTS: 500 follow, 501 mention, 502
 * comment, 503 like, 504 system, 505 other, 506 audio comment).
 *
 * The interactions behind one notification, asked by NotificationInfoLoader: the store's
 * "interactions" array holds them as InteractNotification reads them ({"msg_id", "type", "user",
 * "create_time"...}).
 *
 * The push settings, asked by PushSettingRepository. The store's "push_settings" array holds the
 * groups as PushSettingGroup reads them: {"name", "settings": [{"key", "name", "status"}]}
 * (status 1 on, 4 off).
 */
final class NotifyRoutes implements Routes {
  static final String PUSH_SETTINGS = "/api/2/settings_notification/";
  static final int PAGE = 20;
  static final String[] LISTS = {"follow", "mention", "comment", "like", "system", "other", "audio_comment"};

  @Override
  public void register(Router router) {
    router.on(PUSH_SETTINGS + "profile", NotifyRoutes::profile);
    router.on(PUSH_SETTINGS + "modify", NotifyRoutes::modify);
    router.on("/api/2/notification/info", NotifyRoutes::interactions);
    router.on("/api/2/helo_notification/count", NotifyRoutes::count);
    router.on("/api/2/notification/list", NotifyRoutes::list);
  }

  /**
   * A page of list_id's notifications, newest first, as NotificationPage reads it: PAGE of them
   * older than cursor (a create_time; 0 gives the newest), has_more, and the next cursor. The
   * answered ones are read from then on (status 2); the page shows them as they were.
   */
  static JsonElement list(Request request, Store store) {
    String listId = request.param("list_id");
    long cursor = (long) request.number("cursor", 0);
    java.util.List<JsonObject> found = new java.util.ArrayList<>();
    for (JsonElement e : store.list("notifications")) {
      JsonObject item = e.getAsJsonObject();
      if (Store.matches(item, "list_id", listId) && (cursor <= 0 || time(item) < cursor)) {
        found.add(item);
      }
    }
    found.sort((a, b) -> Long.compare(time(b), time(a)));
    JsonArray page = new JsonArray();
    for (JsonObject item : found.subList(0, Math.min(PAGE, found.size()))) {
      page.add(item.deepCopy());
      item.addProperty("status", 2);
    }
    JsonObject data = new JsonObject();
    data.add("data", page);
    data.addProperty("has_more", found.size() > PAGE);
    if (page.size() > 0) {
      data.addProperty("cursor", time(page.get(page.size() - 1).getAsJsonObject()));
    }
    return Router.success(data);
  }

  private static long time(JsonObject item) {
    return item.has("create_time") ? item.get("create_time").getAsLong() : 0;
  }

  /**
   * The unread (status other than 2) notifications counted by kind, as NotificationEntrance reads
   * them, and the pending follow requests (ProfileRoutes' "follow_requests").
   */
  static JsonElement count(Request request, Store store) {
    JsonObject lists = new JsonObject();
    for (int i = 0; i < LISTS.length; i++) {
      int unread = 0;
      for (JsonElement e : store.list("notifications")) {
        JsonObject item = e.getAsJsonObject();
        if (Store.matches(item, "list_id", String.valueOf(500 + i)) && !Store.matches(item, "status", "2")) {
          unread++;
        }
      }
      JsonObject detail = new JsonObject();
      detail.addProperty("list_id", 500 + i);
      detail.addProperty("count", unread);
      lists.add(LISTS[i], detail);
    }
    JsonObject requests = new JsonObject();
    requests.addProperty("count", store.list("follow_requests").size());
    JsonObject data = new JsonObject();
    data.add("notificationItemList", lists);
    data.add("followRequest", requests);
    return Router.success(data);
  }

  /**
   * The interactions of msg_id and msg_type, newest first: a page of PAGE older than max_cursor
   * (a create_time; none gives the newest), with has_more and the page's max/min create_time.
   */
  static JsonElement interactions(Request request, Store store) {
    String msgId = request.param("msg_id");
    String type = request.param("msg_type");
    long cursor = (long) request.number("max_cursor", 0);
    java.util.List<JsonObject> found = new java.util.ArrayList<>();
    for (JsonElement e : store.list("interactions")) {
      JsonObject item = e.getAsJsonObject();
      if (Store.matches(item, "msg_id", msgId) && Store.matches(item, "type", type)
          && (cursor <= 0 || time(item) < cursor)) {
        found.add(item);
      }
    }
    found.sort((a, b) -> Long.compare(time(b), time(a)));
    JsonArray page = new JsonArray();
    for (JsonObject item : found.subList(0, Math.min(PAGE, found.size()))) {
      page.add(item.deepCopy());
    }
    JsonObject data = new JsonObject();
    data.add("data", page);
    data.addProperty("has_more", found.size() > PAGE);
    if (page.size() > 0) {
      data.add("max_behot_time", page.get(0).getAsJsonObject().get("create_time"));
      data.add("min_behot_time", page.get(page.size() - 1).getAsJsonObject().get("create_time"));
    }
    return Router.success(data);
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
