// Stand-in for the app's API server (see ApiServer): the topic part's paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The discover page ("/api/2/topic/discover_page", asked by DiscoverRemoteRepository), in the
 * shape DiscoverModel reads: {"message": "success", "data": {"data": [cell blocks], "has_more",
 * "offset", "session_impr_id", "display_rows"}}. The store's "discover" array holds the cell
 * blocks (cell_type, cell_data: [{title, cover, route_url, point_type, point_value...}]); a page is
 * "count" blocks from "offset". A first page (session_impr_id 0) opens a session whose id the next
 * pages send back.
 *
 * <p>A topic ("/api/2/topic/info_v2", asked by BuzzTopicRepository for the topic detail) is the
 * store's "topics" entry whose "id" is the request's forum_id, as BuzzTopic reads it (id, name,
 * description, follower_count, user_subscription...); an unknown one is refused. A post to
 * "/api/2/topic/follow" or "/api/2/topic/unfollow" (forum_id) sets its user_subscription to 1 or 0
 * and moves its follower_count by one when that changes, answering {"status": 1}.
 */
final class TopicRoutes implements Routes {
  @Override
  public void register(Router router) {
    router.on("/api/2/topic/discover_page", TopicRoutes::discoverPage);
    router.on("/api/2/topic/info_v2", (request, store) -> Router.success(topic(request, store)));
    router.on("/api/2/topic/follow", (request, store) -> follow(topic(request, store), 1));
    router.on("/api/2/topic/unfollow", (request, store) -> follow(topic(request, store), 0));
  }

  static JsonObject topic(Request request, Store store) throws Router.Failure {
    JsonObject topic = store.find("topics", "id", request.param("forum_id"));
    if (topic == null) {
      throw new Router.Failure(404, "no such topic");
    }
    return topic;
  }

  static JsonElement follow(JsonObject topic, int subscription) {
    int was = topic.has("user_subscription") ? topic.get("user_subscription").getAsInt() : 0;
    if (was != subscription) {
      int count = topic.has("follower_count") ? topic.get("follower_count").getAsInt() : 0;
      topic.addProperty("follower_count", count + (subscription == 1 ? 1 : -1));
      topic.addProperty("user_subscription", subscription);
    }
    JsonObject data = new JsonObject();
    data.addProperty("status", 1);
    return Router.success(data);
  }

  static JsonElement discoverPage(Request request, Store store) {
    JsonArray blocks = store.list("discover");
    int offset = (int) request.number("offset", 0);
    JsonArray page = Store.page(blocks, offset, (int) request.number("count", 50));
    long session = (long) request.number("session_impr_id", 0);
    JsonObject data = new JsonObject();
    data.add("data", page);
    data.addProperty("has_more", offset + page.size() < blocks.size());
    data.addProperty("offset", offset + page.size());
    data.addProperty("session_impr_id", session != 0 ? session : System.currentTimeMillis());
    data.addProperty("display_rows", (int) request.number("display_rows", 0) + page.size());
    return Router.success(data);
  }
}
