// Stand-in for the app's API server (see ApiServer): the cricket part's paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * Cricket players (PlayerDetailRepository): the store's "players" hold them as PlayerInfo reads
 * them ({"player_id", "name", "avatar", "user_id", "nationality"}); "player/detail" answers the
 * one of the request's "player_id" as "player_detail", and refuses an unknown one.
 * Matches (MatchRepository, MatchLiveApi): the store's "matches" hold them as MatchModel.Match
 * reads them ({"match_id", "live_id", "name", "status", "status_text", "start_time", "teams",
 * "live_scorecard"}); "match/live_card" answers the one of the request's "match_id" (every match
 * without one) as {"count", "matches"}, "match/future" those not begun (status 1), and a match
 * page's commentary ("live/stream") is the chat part's live stream of the match's "live_id".
 * Teams (TeamListRepository, MyTeamRepository): the store's "teams" hold them as BuzzTeamModel reads
 * them ({"team_id", "short_name", "full_name", "avatar", "forum_id"}) with the select page's tabs
 * they show on ("match_series_levels"); "team/list" answers a tab's teams ("match_series_level") as
 * "team_list", "team/detail" one team as "team_detail". "my_teams" ({"home_team": id, "teams":
 * [ids]}) are the signed-in user's teams: "team/refresh" (a JSON post of the same shape) replaces
 * them, refusing an unknown team, and "team/follow_list" answers them as team objects.
 */
final class CricketRoutes implements Routes {
  static final String API = "/api/2/";

  @Override
  public void register(Router router) {
    router.on(API + "player/detail", CricketRoutes::player);
    router.on(API + "match/live_card", (request, store) -> matches(store, "match_id", request.param("match_id")));
    router.on(API + "match/future", (request, store) -> matches(store, "status", "1"));
    router.on(API + "live/stream", ChatRoutes::stream);
    router.on(API + "team/list", CricketRoutes::teams);
    router.on(API + "team/detail", CricketRoutes::team);
    router.on(API + "team/refresh", CricketRoutes::refreshTeams);
    router.on(API + "team/follow_list", (request, store) -> followList(store));
  }

  /** The teams of the request's tab, as {"cursor", "has_more", "team_list"}. */
  static JsonElement teams(Request request, Store store) {
    JsonArray teams = new JsonArray();
    String level = request.param("match_series_level");
    for (JsonElement team : store.list("teams")) {
      JsonElement levels = team.getAsJsonObject().get("match_series_levels");
      if (level == null || (levels != null && levels.isJsonArray()
          && levels.getAsJsonArray().contains(new JsonPrimitive(level)))) {
        teams.add(team.deepCopy());
      }
    }
    JsonObject data = new JsonObject();
    data.addProperty("cursor", teams.size());
    data.addProperty("has_more", false);
    data.add("team_list", teams);
    return Router.success(data);
  }

  static JsonElement team(Request request, Store store) throws Router.Failure {
    JsonObject team = store.find("teams", "team_id", request.param("team_id"));
    if (team == null) {
      throw new Router.Failure(404, "no such team");
    }
    JsonObject data = new JsonObject();
    data.add("team_detail", team);
    return Router.success(data);
  }

  /** Keeps the posted {"home_team", "teams"} as the user's teams; every id must be a known team. */
  static JsonElement refreshTeams(Request request, Store store) throws Router.Failure {
    JsonObject posted = request.json();
    JsonArray ids = posted.has("teams") ? posted.getAsJsonArray("teams").deepCopy() : new JsonArray();
    ids.add(posted.get("home_team"));
    for (JsonElement id : ids) {
      if (id == null || id.isJsonNull() || store.find("teams", "team_id", id.getAsString()) == null) {
        throw new Router.Failure(400, "unknown team");
      }
    }
    store.root().add("my_teams", posted);
    return Router.success(new JsonObject());
  }

  /** The user's teams as {"home_team": team, "teams": [teams]}. */
  static JsonElement followList(Store store) {
    JsonObject mine = store.map("my_teams");
    JsonObject data = new JsonObject();
    if (mine.has("home_team")) {
      data.add("home_team", store.find("teams", "team_id", mine.get("home_team").getAsString()));
    }
    JsonArray teams = new JsonArray();
    if (mine.has("teams")) {
      for (JsonElement id : mine.getAsJsonArray("teams")) {
        teams.add(store.find("teams", "team_id", id.getAsString()));
      }
    }
    data.add("teams", teams);
    return Router.success(data);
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
