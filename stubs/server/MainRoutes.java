// Stand-in for the app's API server (see ApiServer): the main part's paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The people to follow ("/api/2/subscription/user_list", asked by KolRecommendRepository for the
 * KOL explore center and the user category screens), in the shape KolRecommendResponse reads:
 * {"message": "success", "data": {"users": [...], "has_more", "offset", "session_impr_id",
 * "impr_id", "user_categories_info"}}. The store's "users" array holds the users as BuzzUser
 * reads them (id, name, description, followers_count...), each with the "user_category_ids" it
 * belongs to; "user_categories" holds the categories (user_category_id, user_category_name). A
 * request with a user_category_id other than 0 gets that category's users; a page is "count"
 * users from "offset"; with need_recommend_user_category=true the categories come along.
 *
 * <p>The layer configs ("/api/2/layer_manager/layers", asked by HeloLayerViewModel's start) are the
 * store's "layers" object as HeloLayerConfigResp reads it ({"items": [layers], "global": {...}}).
 * The campaign banners ("/api/2/community/banner", asked by the entrance guide) are the store's
 * "banners" whose banner_type is the request's "type", as BannerResult reads them.
 *
 * <p>The one-key follow dialog's users ("/api/2/recommend_user/alert", asked by
 * OneKeyFollowRepositoryImpl.fetchFollowList) are the store's "users" not followed, as
 * UserSearchResult reads them ({"users"}); the request's inviter_user_id comes first, with
 * desc_type 2 (the inviter).
 */
final class MainRoutes implements Routes {
  static final String USER_LIST = "/api/2/subscription/user_list";

  @Override
  public void register(Router router) {
    router.on(USER_LIST, MainRoutes::userList);
    router.on("/api/2/layer_manager/layers", (request, store) -> Router.success(store.map("layers").deepCopy()));
    router.on("/api/2/community/banner", MainRoutes::banners);
    router.on("/api/2/recommend_user/alert", MainRoutes::alert);
  }

  static JsonElement alert(Request request, Store store) {
    JsonArray users = new JsonArray();
    for (JsonElement e : store.list("users")) {
      JsonObject user = e.getAsJsonObject().deepCopy();
      if (user.has("is_following") && user.get("is_following").getAsBoolean()) {
        continue;
      }
      if (user.get("id").getAsString().equals(request.param("inviter_user_id"))) {
        user.addProperty("desc_type", 2);
        JsonArray rest = users;
        users = new JsonArray();
        users.add(user);
        users.addAll(rest);
      } else {
        users.add(user);
      }
    }
    JsonObject data = new JsonObject();
    data.add("users", users);
    return Router.success(data);
  }

  static JsonElement banners(Request request, Store store) {
    JsonArray banners = new JsonArray();
    for (JsonElement e : store.list("banners")) {
      if (Store.matches(e.getAsJsonObject(), "banner_type", request.param("type"))) {
        banners.add(e.deepCopy());
      }
    }
    JsonObject data = new JsonObject();
    data.add("banners", banners);
    return Router.success(data);
  }

  static JsonElement userList(Request request, Store store) {
    String category = request.param("user_category_id");
    JsonArray matching = new JsonArray();
    for (JsonElement e : store.list("users")) {
      if (category == null || category.equals("0") || inCategory(e.getAsJsonObject(), category)) {
        matching.add(e);
      }
    }
    int offset = (int) request.number("offset", 0);
    int count = (int) request.number("count", 10);
    JsonArray users = Store.page(matching, offset, count);
    JsonObject data = new JsonObject();
    data.add("users", users);
    data.addProperty("has_more", offset + users.size() < matching.size());
    data.addProperty("offset", offset + users.size());
    data.addProperty("session_impr_id", (long) request.number("session_impr_id", 0) + 1);
    data.addProperty("impr_id", offset + 1);
    if ("true".equals(request.param("need_recommend_user_category"))) {
      JsonObject info = new JsonObject();
      info.addProperty("category_title", "user_categories");
      info.add("user_categories", store.list("user_categories").deepCopy());
      data.add("user_categories_info", info);
    }
    return Router.success(data);
  }

  private static boolean inCategory(JsonObject user, String category) {
    JsonElement ids = user.get("user_category_ids");
    if (ids != null && ids.isJsonArray()) {
      for (JsonElement id : ids.getAsJsonArray()) {
        if (id.getAsString().equals(category)) {
          return true;
        }
      }
    }
    return false;
  }
}
