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
 */
final class TopicRoutes implements Routes {
  @Override
  public void register(Router router) {
    router.on("/api/2/topic/discover_page", TopicRoutes::discoverPage);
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
