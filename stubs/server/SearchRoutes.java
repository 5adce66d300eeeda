// Stand-in for the app's API server (see ApiServer): the search part's paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search page's words, as RemoteSearchRepository asks for them. The store's "hot_words" array
 * holds the trending words as BuzzHotWordsData reads them (text, heat, id, create_time...):
 * "/api/2/hot_word/search" answers them hottest first, "/api/2/hot_word/trend" answers them as
 * "trends" (hottest first) and "real_time_rise_trends" (newest first). "/api/2/sug_word/search"
 * answers the suggestions for the request's "keyword" in the shape SearchResponseParser reads:
 * the hot words (type 1, the word as "data"), the "users" (type 2, by name) and the "topics"
 * (type 3, by name) whose text holds the keyword, any case. "/api/2/search_bar/word" answers the
 * "search_bar_words" object (lists of {id, text} by bar name). "/api/2/general/search_v2" answers
 * a result tab's page (see results) or, for "search_tab" general, the general results (see
 * general).
 */
final class SearchRoutes implements Routes {
  @Override
  public void register(Router router) {
    router.on("/api/2/hot_word/search", (request, store) -> Router.success(byNumber(store.list("hot_words"), "heat")));
    router.on("/api/2/hot_word/trend", SearchRoutes::trends);
    router.on("/api/2/sug_word/search", SearchRoutes::suggestions);
    router.on("/api/2/search_bar/word", (request, store) -> Router.success(store.map("search_bar_words").deepCopy()));
    router.on("/api/2/general/search_v2", SearchRoutes::results);
  }

  /**
   * A search tab's results: for "search_tab" user the "users" (type 2), for forum the "topics"
   * (type 1) whose name holds the keyword, any case, "count" of them (20 when 0) from "offset",
   * each as {type, data}; "offset" is where the next page starts.
   */
  static JsonElement results(Request request, Store store) throws Router.Failure {
    String keyword = request.param("keyword");
    if (keyword == null || keyword.trim().isEmpty()) {
      throw new Router.Failure(400, "no keyword");
    }
    String tab = request.param("search_tab");
    if ("general".equals(tab)) {
      return general(request, store, keyword.trim().toLowerCase(Locale.ROOT));
    }
    int type = "user".equals(tab) ? 2 : "forum".equals(tab) ? 1 : 0;
    if (type == 0) {
      throw new Router.Failure(400, "unknown search_tab");
    }
    String key = keyword.trim().toLowerCase(Locale.ROOT);
    List<JsonElement> matches = new ArrayList<>();
    for (JsonElement e : store.list(type == 2 ? "users" : "topics")) {
      if (text(e, "name").contains(key)) {
        matches.add(e);
      }
    }
    int offset = (int) request.number("offset", 0);
    int count = (int) request.number("count", 0);
    int end = Math.min(matches.size(), offset + (count > 0 ? count : 20));
    JsonArray items = new JsonArray();
    for (int i = offset; i < end; i++) {
      JsonObject item = new JsonObject();
      item.addProperty("type", type);
      item.add("data", matches.get(i).deepCopy());
      items.add(item);
    }
    JsonObject data = new JsonObject();
    data.add("items", items);
    data.addProperty("has_more", end < matches.size());
    data.addProperty("offset", end);
    data.addProperty("search_id", (long) request.number("search_id", 0) + 1);
    return Router.success(data);
  }

  /**
   * The general results, as feed cells: on the first page (offset 0) a person card (cell_type 501)
   * of the users and a topic card (cell_type 500) of the topics whose name holds the keyword (none
   * when nothing matches), then the article cells of every "streams" category whose title holds
   * it, "count" of them (20 when 0) from "offset"; "offset" is where the next page starts.
   */
  static JsonElement general(Request request, Store store, String key) {
    JsonArray items = new JsonArray();
    int offset = (int) request.number("offset", 0);
    if (offset == 0) {
      card(items, 501, store.list("users"), key);
      card(items, 500, store.list("topics"), key);
    }
    List<JsonElement> articles = new ArrayList<>();
    for (java.util.Map.Entry<String, JsonElement> category : store.map("streams").entrySet()) {
      for (JsonElement cell : category.getValue().getAsJsonArray()) {
        if (text(cell, "title").contains(key)) {
          articles.add(cell);
        }
      }
    }
    int count = (int) request.number("count", 0);
    int end = Math.min(articles.size(), offset + (count > 0 ? count : 20));
    for (int i = offset; i < end; i++) {
      items.add(articles.get(i).deepCopy());
    }
    JsonObject data = new JsonObject();
    data.add("items", items);
    data.addProperty("has_more", end < articles.size());
    data.addProperty("offset", end);
    data.addProperty("search_id", (long) request.number("search_id", 0) + 1);
    return Router.success(data);
  }

  private static void card(JsonArray items, int cellType, JsonArray all, String key) {
    JsonArray matches = new JsonArray();
    for (JsonElement e : all) {
      if (text(e, "name").contains(key)) {
        matches.add(e.deepCopy());
      }
    }
    if (matches.size() > 0) {
      JsonObject card = new JsonObject();
      card.addProperty("cell_type", cellType);
      card.add("items", matches);
      items.add(card);
    }
  }

  static JsonElement trends(Request request, Store store) {
    JsonObject data = new JsonObject();
    data.add("trends", byNumber(store.list("hot_words"), "heat"));
    data.add("real_time_rise_trends", byNumber(store.list("hot_words"), "create_time"));
    return Router.success(data);
  }

  static JsonElement suggestions(Request request, Store store) throws Router.Failure {
    String keyword = request.param("keyword");
    if (keyword == null || keyword.trim().isEmpty()) {
      throw new Router.Failure(400, "no keyword");
    }
    String key = keyword.trim().toLowerCase(Locale.ROOT);
    JsonArray sugs = new JsonArray();
    for (JsonElement e : byNumber(store.list("hot_words"), "heat")) {
      String text = text(e, "text");
      if (text.contains(key)) {
        JsonObject sug = suggestion(1, e.getAsJsonObject().get("id"));
        sug.addProperty("data", e.getAsJsonObject().get("text").getAsString());
        sugs.add(sug);
      }
    }
    add(sugs, store.list("users"), "name", 2, key);
    add(sugs, store.list("topics"), "name", 3, key);
    JsonObject data = new JsonObject();
    data.add("sugs", sugs);
    data.addProperty("sug_search_id", (long) request.number("sug_search_id", 0) + 1);
    data.addProperty("impr_id", key);
    return Router.success(data);
  }

  private static void add(JsonArray sugs, JsonArray all, String field, int type, String key) {
    for (JsonElement e : all) {
      if (text(e, field).contains(key)) {
        JsonObject sug = suggestion(type, e.getAsJsonObject().get("id"));
        sug.add("data", e.deepCopy());
        sugs.add(sug);
      }
    }
  }

  private static JsonObject suggestion(int type, JsonElement id) {
    JsonObject sug = new JsonObject();
    sug.addProperty("type", type);
    sug.addProperty("rec_type", 1);
    if (id != null) {
      sug.add("id", id);
    }
    return sug;
  }

  private static String text(JsonElement e, String field) {
    JsonElement value = e.isJsonObject() ? e.getAsJsonObject().get(field) : null;
    return value != null && value.isJsonPrimitive() ? value.getAsString().toLowerCase(Locale.ROOT) : "";
  }

  /** A copy of all, the largest value of field first (a missing one counts as 0). */
  private static JsonArray byNumber(JsonArray all, String field) {
    List<JsonElement> list = new ArrayList<>();
    all.forEach(e -> list.add(e.deepCopy()));
    list.sort((a, b) -> Double.compare(number(b, field), number(a, field)));
    JsonArray sorted = new JsonArray();
    list.forEach(sorted::add);
    return sorted;
  }

  private static double number(JsonElement e, String field) {
    JsonElement value = e.getAsJsonObject().get(field);
    return value != null && value.isJsonPrimitive() ? value.getAsDouble() : 0;
  }
}
