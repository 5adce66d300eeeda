// Stand-in for the app's API server (see ApiServer): the super topic part's paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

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
 *
 * <p>The vote screen (OverviewApi, BoardInfoApi): "/api/2/forum_board/overview" answers the
 * store's "vote_tabs" (categories as SuperTopicVoteTabInfo reads them, each with its boards in
 * "second_level") as "tab_info", "is_empty" 1 when there are none, "has_vote_history" 1 when
 * "my_votes" holds any, and "first_board_data": the asked board_id, else the first board of the
 * asked category (its first_level_en), else the first board. "/api/2/forum_board/board_info" pages
 * a board's topics from "vote_forums": {"<board_id>": [topics: forum_id, forum_name, score,
 * vote_url...]}, highest score first, each with its board_id, its rank and its
 * progress_percentage (its score against the first's), "count" (20) from "offset".
 *
 * <p>A vote is cast on the topic's vote_url page (the web part's browser), whose request through
 * the app's page bridge ("bytedance://request") is "/api/2/forum_board/vote" with board_id and
 * forum_id: the topic's score in "vote_forums" goes up by one, answered as {"score"}; 404 for a
 * topic the board does not hold.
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
    router.on("/api/2/forum_board/overview", SuperTopicRoutes::overview);
    router.on("/api/2/forum_board/vote", SuperTopicRoutes::vote);
    router.on("/api/2/forum_board/board_info", (request, store) -> Router.success(board(store,
        (long) request.number("board_id", 0), (int) request.number("offset", 0), (int) request.number("count", 20))));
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

  static JsonElement vote(Request request, Store store) throws Router.Failure {
    JsonArray forums = store.map("vote_forums").getAsJsonArray(request.param("board_id"));
    for (JsonElement e : forums != null ? forums : new JsonArray()) {
      JsonObject forum = e.getAsJsonObject();
      if (forum.get("forum_id").getAsString().equals(request.param("forum_id"))) {
        forum.addProperty("score", forum.get("score").getAsLong() + 1);
        JsonObject data = new JsonObject();
        data.add("score", forum.get("score"));
        return Router.success(data);
      }
    }
    throw new Router.Failure(404, "no such topic on the board");
  }

  static JsonObject board(Store store, long boardId, int offset, int count) {
    JsonArray stored = store.map("vote_forums").getAsJsonArray(String.valueOf(boardId));
    List<JsonObject> forums = new ArrayList<>();
    if (stored != null) {
      for (JsonElement e : stored) {
        forums.add(e.getAsJsonObject().deepCopy());
      }
    }
    forums.sort((a, b) -> Long.compare(b.get("score").getAsLong(), a.get("score").getAsLong()));
    JsonArray ranked = new JsonArray();
    long top = forums.isEmpty() ? 0 : forums.get(0).get("score").getAsLong();
    for (JsonObject forum : forums) {
      forum.addProperty("board_id", boardId);
      forum.addProperty("rank", ranked.size() + 1);
      forum.addProperty("progress_percentage", String.valueOf(top == 0 ? 0 : forum.get("score").getAsLong() * 100 / top));
      ranked.add(forum);
    }
    JsonArray page = Store.page(ranked, offset, count);
    JsonObject data = new JsonObject();
    data.add("forums", page);
    data.addProperty("has_more", offset + page.size() < ranked.size());
    data.addProperty("offset", offset + page.size());
    data.addProperty("is_history", 0);
    return data;
  }

  static JsonElement overview(Request request, Store store) {
    JsonArray tabs = store.list("vote_tabs");
    long boardId = (long) request.number("board_id", 0);
    for (int i = tabs.size() - 1; boardId == 0 && i >= 0; i--) {
      JsonObject tab = tabs.get(i).getAsJsonObject();
      if (i == 0 || tab.has("first_level_en") && tab.get("first_level_en").getAsString().equalsIgnoreCase(request.param("category"))) {
        boardId = tab.getAsJsonArray("second_level").get(0).getAsJsonObject().get("board_id").getAsLong();
      }
    }
    JsonObject data = new JsonObject();
    data.add("tab_info", tabs);
    data.addProperty("is_empty", tabs.size() == 0 ? 1 : 0);
    data.addProperty("has_vote_history", store.list("my_votes").size() > 0 ? 1 : 0);
    data.add("first_board_data", board(store, boardId, 0, 20));
    return Router.success(data);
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
