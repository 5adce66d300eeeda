// Stand-in for the app's API server (see ApiServer): the article part's paths (reports).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reports, posted by ReportRequestThread as a JSON body (report_types, report_content, group_id,
 * item_id, aggr_type, comment_id or report_user_id, target_type). Each is kept in the store's
 * "reports" array; one with neither a reason nor a text is refused.
 */
final class ArticleRoutes implements Routes {
  @Override
  public void register(Router router) {
    router.on("/feedback/1/report/", ArticleRoutes::report);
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
