// Stand-in for the app's API server (see ApiServer): the home feed's paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * The feed stream ("/api/2/stream", asked by RemoteStreamFetcher), in the shape the feed's
 * transformer reads: {"message": "success", "data": {"items": [...], "has_more", "total_number"}}.
 * The store's "streams" object holds each category's cells (article cells as the card parser
 * reads them: group_id, item_id, list_style, article_class, title, author, counts, behot_time in
 * milliseconds). A page is the newest "count" cells older than max_behot_time (the request's
 * cursor, seconds) or newer than min_behot_time; the store holds no ad cells, so the feed's ad
 * requests (its ad parameters) are answered with none. Cells whose author.author_id the store's
 * "blocks" hold are left out.
 */
final class FeedRoutes implements Routes {
  static final String STREAM = "/api/2/stream";

  @Override
  public void register(Router router) {
    router.on(STREAM, FeedRoutes::stream);
  }

  static JsonElement stream(Request request, Store store) {
    String category = request.param("category");
    JsonElement cells = category == null ? null : store.map("streams").get(category);
    List<JsonObject> sorted = new ArrayList<>();
    if (cells != null && cells.isJsonArray()) {
      for (JsonElement e : cells.getAsJsonArray()) {
        sorted.add(e.getAsJsonObject());
      }
    }
    sorted.sort((a, b) -> Double.compare(hotTime(b), hotTime(a)));
    double max = request.number("max_behot_time", 0) * 1000;
    double min = request.number("min_behot_time", 0) * 1000;
    JsonArray matching = new JsonArray();
    for (JsonObject cell : sorted) {
      double time = hotTime(cell);
      if ((max <= 0 || time < max) && (min <= 0 || time > min) && !blocked(cell, store)) {
        matching.add(cell);
      }
    }
    int count = (int) request.number("count", 20);
    JsonArray items = Store.page(matching, 0, count);
    JsonObject data = new JsonObject();
    data.add("items", items);
    data.addProperty("has_more", matching.size() > items.size());
    data.addProperty("total_number", items.size());
    return Router.success(data);
  }

  /** A cell by an author of the store's "blocks": the server leaves blocked users' items out. */
  private static boolean blocked(JsonObject cell, Store store) {
    JsonElement author = cell.get("author");
    JsonElement id = author != null && author.isJsonObject() ? author.getAsJsonObject().get("author_id") : null;
    return id != null && store.find("blocks", "user_id", id.getAsString()) != null;
  }

  private static double hotTime(JsonObject cell) {
    JsonElement time = cell.get("behot_time");
    return time == null || !time.isJsonPrimitive() ? 0 : time.getAsDouble();
  }
}
