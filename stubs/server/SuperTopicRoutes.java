// Stand-in for the app's API server (see ApiServer): the super topic part's paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The super topic list screen: "/api/2/topic/tab_list" answers the store's "super_topic_tabs"
 * ({tab_key, tab_name}) as {"tab_list": [...]}. "/api/2/topic/stream" (category 390, asked by
 * SuperTopicListRepository and MyGroupsRepository) pages the "topics" of the request's
 * recommend_card_mode, as SuperTopicListDataResp reads them ({"forums", "has_more", "offset",
 * "session_impr_id", "impr_id"}): for "followed" the topics the user joined (user_subscription 1),
 * for any other tab the topics whose "tabs" array holds its key; "limit" of them from "offset".
 *
 * <p>The heloer screen: "/api/2/topic/active_user_list_v2" (ActiveUserRepository) pages the users
 * of a topic's list, from "topic_members": {"<forum_id>": {"<user_type>": [users as BuzzUser reads
 * them]}} (user_type outstanding_author, active_user or new_comer), "count" from "offset", as
 * HeloerResult reads them ({"user_list", "hasMore", "offset", "update_tips"}).
 *
 * <p>The vote screen's "my votes" ("/api/2/forum_board/my_vote", MyVoteApi) pages the store's
 * "my_votes" (the boards the user voted in, as SuperTopicVoteBoardModel reads them: forum_id,
 * forum_name, board_name, score, rank, vote_url...), 20 from "offset", as {"vote_history",
 * "has_more", "offset"}.
 */
final class SuperTopicRoutes implements Routes {
  @Override
  public void register(Router router) {
    router.on("/api/2/topic/tab_list", (request, store) -> {
      JsonObject data = new JsonObject();
      data.add("tab_list", store.list("super_topic_tabs"));
      return Router.success(data);
    });
    router.on("/api/2/topic/stream", SuperTopicRoutes::stream);
    router.on("/api/2/topic/active_user_list_v2", SuperTopicRoutes::members);
    router.on("/api/2/forum_board/my_vote", (request, store) -> {
      JsonArray votes = store.list("my_votes");
      int offset = (int) request.number("offset", 0);
      JsonArray page = Store.page(votes, offset, 20);
      JsonObject data = new JsonObject();
      data.add("vote_history", page);
      data.addProperty("has_more", offset + page.size() < votes.size());
      data.addProperty("offset", offset + page.size());
      return Router.success(data);
    });
  }

  static JsonElement members(Request request, Store store) {
    JsonObject topic = store.map("topic_members").getAsJsonObject(request.param("forum_id"));
    JsonArray users = topic != null && topic.has(request.param("user_type"))
        ? topic.getAsJsonArray(request.param("user_type")) : new JsonArray();
    int offset = (int) request.number("offset", 0);
    JsonArray page = Store.page(users, offset, (int) request.number("count", 15));
    JsonObject data = new JsonObject();
    data.add("user_list", page);
    data.addProperty("hasMore", offset + page.size() < users.size());
    data.addProperty("offset", offset + page.size());
    data.addProperty("update_tips", users.size() + " members");
    return Router.success(data);
  }

  static JsonElement stream(Request request, Store store) {
    String tab = request.param("recommend_card_mode");
    JsonArray topics = new JsonArray();
    for (JsonElement e : store.list("topics")) {
      JsonObject topic = e.getAsJsonObject();
      boolean in = "followed".equals(tab)
          ? topic.has("user_subscription") && topic.get("user_subscription").getAsInt() == 1
          : topic.has("tabs") && topic.getAsJsonArray("tabs").toString().contains("\"" + tab + "\"");
      if (in) {
        topics.add(topic);
      }
    }
    int offset = (int) request.number("offset", 0);
    JsonArray page = Store.page(topics, offset, (int) request.number("limit", 20));
    long session = (long) request.number("session_impr_id", 0);
    JsonObject data = new JsonObject();
    data.add("forums", page);
    data.addProperty("has_more", offset + page.size() < topics.size());
    data.addProperty("offset", offset + page.size());
    data.addProperty("session_impr_id", session != 0 ? session : System.currentTimeMillis());
    data.addProperty("impr_id", System.currentTimeMillis());
    return Router.success(data);
  }
}
