// Stand-in for the app's API server (see ApiServer): the chat part's paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A live room's chat (LiveRoomApi; the app's name in its paths is empty, hence "//"). The store's
 * "live_talks" hold the talks in order, {"id", "live_id", "text", "publish_time", "author"}, and
 * "lives" the rooms as LiveInfo reads them. "live/stream" answers at most "count" talks of
 * "live_id": fetch_type 1 those after the "cursor" id, else those before it (the newest without a
 * cursor); "live/talk" keeps a posted talk; "live/info" answers the room.
 */
final class ChatRoutes implements Routes {
  static final String LIVE = "/api//live/";

  @Override
  public void register(Router router) {
    router.on(LIVE + "stream", ChatRoutes::stream);
    router.on(LIVE + "talk", ChatRoutes::talk);
    router.on(LIVE + "info", ChatRoutes::info);
  }

  static JsonElement stream(Request request, Store store) {
    String liveId = request.param("live_id");
    String cursor = request.param("cursor");
    int count = (int) request.number("count", 20);
    JsonArray talks = new JsonArray();
    int at = -1;
    for (JsonElement talk : store.list("live_talks")) {
      if (Store.matches(talk.getAsJsonObject(), "live_id", liveId)) {
        talks.add(talk);
        if (Store.matches(talk.getAsJsonObject(), "id", cursor)) {
          at = talks.size() - 1;
        }
      }
    }
    int from;
    if (request.number("fetch_type", 0) == 1) {
      from = at + 1;
    } else {
      int end = cursor == null || cursor.isEmpty() || at < 0 ? talks.size() : at;
      from = Math.max(end - count, 0);
      count = end - from;
    }
    JsonObject data = answer(liveId, Store.page(talks, from, count));
    data.addProperty("has_more", from + count < talks.size());
    return Router.success(data);
  }

  /**
   * {"live_id", "text"}: the talk is kept at the end of the room's talks, its author the
   * signed-in user (the store's "account": {"user_id"}; its "users" entry's name).
   */
  static JsonElement talk(Request request, Store store) throws Router.Failure {
    JsonObject body = request.json();
    if (!body.has("live_id") || !body.has("text")) {
      throw new Router.Failure(400, "no live_id or text");
    }
    JsonArray all = store.list("live_talks");
    JsonObject talk = new JsonObject();
    talk.addProperty("id", "talk" + (all.size() + 1));
    talk.add("live_id", body.get("live_id"));
    talk.add("text", body.get("text"));
    talk.addProperty("publish_time", System.currentTimeMillis() / 1000);
    JsonElement account = store.map("account").get("user_id");
    if (account != null) {
      JsonObject author = new JsonObject();
      author.addProperty("author_id", account.getAsString());
      JsonObject user = store.find("users", "id", account.getAsString());
      if (user != null && user.has("name")) {
        author.add("name", user.get("name"));
      }
      talk.add("author", author);
    }
    all.add(talk);
    JsonArray talks = new JsonArray();
    talks.add(talk.deepCopy());
    return Router.success(answer(body.get("live_id").getAsString(), talks));
  }

  static JsonElement info(Request request, Store store) throws Router.Failure {
    JsonObject live = store.find("lives", "live_id", request.param("live_id"));
    if (live == null) {
      throw new Router.Failure(404, "no live " + request.param("live_id"));
    }
    JsonObject data = new JsonObject();
    data.add("live_info", live.deepCopy());
    return Router.success(data);
  }

  private static JsonObject answer(String liveId, JsonArray talks) {
    JsonObject data = new JsonObject();
    data.addProperty("status_code", 0);
    data.addProperty("live_id", liveId);
    data.add("talks", talks);
    return data;
  }
}
