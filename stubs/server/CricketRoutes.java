// Stand-in for the app's API server (see ApiServer): the cricket part's paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Cricket players (PlayerDetailRepository): the store's "players" hold them as PlayerInfo reads
 * them ({"player_id", "name", "avatar", "user_id", "nationality"}); "player/detail" answers the
 * one of the request's "player_id" as "player_detail", and refuses an unknown one.
 * Matches (MatchRepository, MatchLiveApi): the store's "matches" hold them as MatchModel.Match
 * reads them ({"match_id", "live_id", "name", "status", "status_text", "start_time", "teams",
 * "live_scorecard"}); "match/live_card" answers the one of the request's "match_id" (every match
 * without one) as {"count", "matches"}, "match/future" those not begun (status 1), and a match
 * page's commentary ("live/stream") is the chat part's live stream of the match's "live_id".
 */
final class CricketRoutes implements Routes {
  static final String API = "/api/2/";

  @Override
  public void register(Router router) {
    router.on(API + "player/detail", CricketRoutes::player);
    router.on(API + "match/live_card", (request, store) -> matches(store, "match_id", request.param("match_id")));
    router.on(API + "match/future", (request, store) -> matches(store, "status", "1"));
    router.on(API + "live/stream", ChatRoutes::stream);
  }

  /** The matches whose key has the value (all of them for no value), as {"count", "matches"}. */
  static JsonElement matches(Store store, String key, String value) {
    JsonArray matches = new JsonArray();
    for (JsonElement match : store.list("matches")) {
      if (value == null || value.isEmpty() || Store.matches(match.getAsJsonObject(), key, value)) {
        matches.add(match.deepCopy());
      }
    }
    JsonObject data = new JsonObject();
    data.addProperty("count", matches.size());
    data.add("matches", matches);
    return Router.success(data);
  }

  static JsonElement player(Request request, Store store) throws Router.Failure {
    JsonObject player = store.find("players", "player_id", request.param("player_id"));
    if (player == null) {
      throw new Router.Failure(404, "no such player");
    }
    JsonObject data = new JsonObject();
    data.add("player_detail", player);
    return Router.success(data);
  }
}
