// Stand-in for the app's API server (see ApiServer): the article part's paths (reports, the detail).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

/**
 * Reports, posted by ReportRequestThread as a JSON body (report_types, report_content, group_id,
 * item_id, aggr_type, comment_id or report_user_id, target_type). Each is kept in the store's
 * "reports" array; one with neither a reason nor a text is refused.
 */
final class ArticleRoutes implements Routes {
  @Override
  public void register(Router router) {
    router.on("/feedback/1/report/", ArticleRoutes::report);
    router.on("/api/2/article/info", ArticleRoutes::info);
    router.on("/api/2/article/content/*", ArticleRoutes::content);
  }

  /** The first cell of the store's "streams" whose group_id is the given one; null when none. */
  static JsonObject article(Store store, String groupId) {
    for (Map.Entry<String, JsonElement> stream : store.map("streams").entrySet()) {
      for (JsonElement cell : stream.getValue().getAsJsonArray()) {
        if (Store.matches(cell.getAsJsonObject(), "group_id", groupId)) {
          return cell.getAsJsonObject();
        }
      }
    }
    return null;
  }

  /**
   * The detail's counts (ArticleStats.fetch: group_id): the article cell's digg, bury, repin,
   * repost and view counts and the user's flags, its comment_count the store's top-level comments
   * of the item. An article the store doesn't hold is answered deleted.
   */
  static JsonElement info(Request request, Store store) {
    String groupId = request.param("group_id");
    JsonObject cell = groupId == null ? null : article(store, groupId);
    JsonObject info = new JsonObject();
    if (cell == null) {
      info.addProperty("delete", 1);
      return Router.success(info);
    }
    for (String field : new String[] {"digg_count", "bury_count", "repin_count", "repost_count", "view_count",
        "user_digg", "user_bury", "user_repin"}) {
      info.addProperty(field, cell.has(field) ? cell.get(field).getAsInt() : 0);
    }
    int comments = 0;
    for (JsonElement e : store.list("comments")) {
      JsonObject comment = e.getAsJsonObject();
      JsonElement replyTo = comment.get("reply_to_comment_id");
      boolean topLevel = replyTo == null || replyTo.isJsonNull() || replyTo.getAsLong() == 0;
      comments += Store.matches(comment, "group_id", groupId) && topLevel ? 1 : 0;
    }
    info.addProperty("comment_count", comments);
    if (cell.has("action_control")) {
      info.add("action_control", cell.get("action_control"));
    }
    return Router.success(info);
  }

  /** The detail's content fetch on a cache miss (.../article/content/{group_id}/{item_id}/{aggr_type}): the cell. */
  static JsonElement content(Request request, Store store) throws Router.Failure {
    String[] parts = request.path.split("/");
    JsonObject cell = parts.length < 3 ? null : article(store, parts[parts.length - 3]);
    if (cell == null) {
      throw new Router.Failure(404, "no such article");
    }
    return Router.success(cell.deepCopy());
  }

  static JsonElement report(Request request, Store store) throws Router.Failure {
    JsonObject report = request.json();
    boolean noReason = !report.has("report_types") || report.getAsJsonArray("report_types").size() == 0;
    if (noReason && !report.has("report_content")) {
      throw new Router.Failure(400, "empty report");
    }
    store.list("reports").add(report);
    JsonObject answer = new JsonObject();
    answer.addProperty("message", "success");
    return answer;
  }
}
