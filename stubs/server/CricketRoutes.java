// Stand-in for the app's API server (see ApiServer): the cricket part's paths.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Cricket players (PlayerDetailRepository): the store's "players" hold them as PlayerInfo reads
 * them ({"player_id", "name", "avatar", "user_id", "nationality"}); "player/detail" answers the
 * one of the request's "player_id" as "player_detail", and refuses an unknown one.
 */
final class CricketRoutes implements Routes {
  static final String API = "/api/2/";

  @Override
  public void register(Router router) {
    router.on(API + "player/detail", CricketRoutes::player);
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
