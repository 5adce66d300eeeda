// Stand-in for the app's API server (see ApiServer): the profile part's paths (follow, block).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Map;

/**
 * User actions, posted by ActionSender / FollowManager to "/api/2/action/push" as
 * {"actions": [{"action_type", "target_type", "id", "time", ...}]}. Each action is kept in the
 * store's "actions" array. A "subscribe" or "unsubscribe" of a "source_info" follows or unfollows
 * the user of the store's "users" whose id is the action's id: it sets its
 * "is_following" and moves its "followers_count" by one; a follow of a user the store doesn't
 * hold is refused (the whole post fails); one that changes nothing leaves the user as it is.
 *
 * <p>Blocks (BlockManager): the store's "blocks" array holds the blocked users as BlockItem reads
 * them (user_id, user_name, description, user_avatar, followers_count). "/api/2/block/get_list"
 * answers {"blocking_users", "has_more", "last_id"}: "count" of them after position "last_id";
 * "/api/2/block/block" (a posted user_id of the store's "users") adds one, "/api/2/block/cancel"
 * removes one; each answers {"code": 0}, or code 1 when nothing changed; blocking an unknown
 * user is refused.
 *
 * <p>Follow requests (FollowRequestConfig): the store's "follow_requests" array holds them as
 * FollowUser reads them (user_id, name, avatar_url, service_type).
 * "/api/2/community/permission/request_list" answers {"items"}, at most "size" of them;
 * "/api/2/community/permission/request_ack" (from_id, option 1 to accept, 0 to refuse) removes the
 * request, and an accepted one joins the store's "followers"; a request that isn't there is
 * refused. "/api/2/community/remove_follower" (a posted user_id) removes one of the
 * "followers" ({"code": 0}, 1 when it wasn't there).
 *
 * <p>Recommendations (RecommendFollowFetcher): "/api/2/follow_recommends" answers
 * {"follow_recommends_list"}: the store's "users" that aren't followed, other than the request's
 * media_id, as RecommendUserItemModel reads them (user_id, media_id, name, avatar_url,
 * description, followers_count), at most "count" (10).
 *
 * <p>Recent visits (RecentVisitsViewModel): "/api/2/community/visitors" answers the store's
 * "visitors" (as BuzzProfile reads them: user_id, name, avatar_url, timestamp in seconds,
 * is_following) as data, "count" of them from "cursor".
 *
 * <p>Profiles (BuzzProfileRepository): "/api/2/user/profile/homepage" answers the store's user
 * of "user_id" as BuzzProfile reads it (its fields, with its id as user_id: name, avatar_url,
 * is_following, followers_count, following_count, posts_count, description...); an unknown user
 * is refused. "/api/2/community/update_user_info" (the edit screen's JSON post: name,
 * description, location, gender, birthday, zodiac_sign) changes the signed-in user, the store's
 * "account": {"user_id"} (401 without it); its avatar_uri and background_uri name pictures of the
 * store's "images" and set the user's avatar_url and background_url (an unknown one is refused).
 * "/image/upload" (multipart, an "image" part) keeps the picture in "images" as {uri, url, size}
 * and answers its uri and url_list; a post without a picture is refused.
 *
 * <p>The own profile's entrance icons (BuzzProfileRepository): "/api/2/community/icon_list"
 * answers the store's "profile_icons" as BuzzProfileIconModel reads them (icon_id, icon_type,
 * icon_text, url, show_tip, tip_info {id, start_time, tip_type, tip_text}).
 *
 * <p>Followers (SubscribeListRepository): "/api/2/user/profile/follower" answers the users whose
 * list in the store's "following" (see CommentRoutes) holds "user_id", in the following path's
 * shape ({"message": "success", "data": {"cursor", "has_more", "data"}}), "count" of them from
 * "cursor"; each as SubscribeUser reads it: user_id, and the name, description, avatar_url
 * (icon_url) and is_following of its "users" entry.
 */
final class ProfileRoutes implements Routes {
  @Override
  public void register(Router router) {
    router.on("/api/2/action/push", ProfileRoutes::actions);
    router.on("/api/2/block/get_list", ProfileRoutes::blockList);
    router.on("/api/2/block/block", (request, store) -> block(request, store, true));
    router.on("/api/2/block/cancel", (request, store) -> block(request, store, false));
    router.on("/api/2/community/remove_follower", ProfileRoutes::removeFollower);
    router.on("/api/2/community/permission/request_list", ProfileRoutes::requestList);
    router.on("/api/2/community/permission/request_ack", ProfileRoutes::requestAck);
    router.on("/api/2/follow_recommends", ProfileRoutes::recommends);
    router.on("/api/2/user/profile/homepage", ProfileRoutes::homepage);
    router.on("/api/2/community/icon_list", (request, store) -> Router.success(store.list("profile_icons")));
    router.on("/api/2/user/profile/follower", ProfileRoutes::followers);
    router.on("/api/2/community/update_user_info", ProfileRoutes::updateUserInfo);
    router.on("/image/upload", ProfileRoutes::upload);
    router.on("/api/2/community/visitors", (request, store) -> Router.success(Store.page(store.list("visitors"),
        (int) request.number("cursor", 0), (int) request.number("count", 20))));
  }

  static JsonElement followers(Request request, Store store) {
    String userId = request.param("user_id");
    JsonArray all = new JsonArray();
    for (Map.Entry<String, JsonElement> following : store.map("following").entrySet()) {
      boolean follows = false;
      for (JsonElement followed : following.getValue().getAsJsonArray()) {
        follows |= Store.matches(followed.getAsJsonObject(), "user_id", userId);
      }
      if (follows) {
        JsonObject user = store.find("users", "id", following.getKey());
        JsonObject follower = new JsonObject();
        follower.addProperty("user_id", Long.parseLong(following.getKey()));
        if (user != null) {
          follower.add("name", user.get("name"));
          follower.add("description", user.get("description"));
          follower.add("icon_url", user.get("avatar_url"));
          follower.addProperty("is_following", user.has("is_following") && user.get("is_following").getAsBoolean() ? 1 : 0);
        }
        all.add(follower);
      }
    }
    int cursor = (int) request.number("cursor", 0);
    JsonArray page = Store.page(all, cursor, (int) request.number("count", 20));
    JsonObject data = new JsonObject();
    data.addProperty("cursor", cursor + page.size());
    data.addProperty("has_more", cursor + page.size() < all.size());
    data.add("data", page);
    JsonObject answer = new JsonObject();
    answer.addProperty("message", "success");
    answer.add("data", data);
    return answer;
  }

  static JsonElement homepage(Request request, Store store) throws Router.Failure {
    JsonObject user = user(store, request.param("user_id"));
    JsonObject profile = user.deepCopy();
    profile.add("user_id", profile.remove("id"));
    return Router.success(profile);
  }

  /**
   * The signed-in user (the store's "account": {"user_id"}) takes the posted JSON's profile
   * fields; the answer's data carries code 0 and a message, as the edit screen reads it.
   */
  static JsonElement updateUserInfo(Request request, Store store) throws Router.Failure {
    JsonElement account = store.map("account").get("user_id");
    if (account == null) {
      throw new Router.Failure(401, "not signed in");
    }
    JsonObject user = user(store, account.getAsString());
    JsonObject posted = request.json();
    for (String field : new String[] {"name", "description", "location", "birthday", "zodiac_sign"}) {
      if (posted.has(field)) {
        user.add(field, posted.get(field));
      }
    }
    if (posted.has("gender")) {
      user.addProperty("gender", posted.get("gender").getAsInt());
    }
    for (String picture : new String[] {"avatar", "background"}) {
      if (posted.has(picture + "_uri")) {
        JsonObject image = store.find("images", "uri", posted.get(picture + "_uri").getAsString());
        if (image == null) {
          throw new Router.Failure(400, "no image " + posted.get(picture + "_uri"));
        }
        user.add(picture + "_url", image.get("url"));
      }
    }
    JsonObject data = new JsonObject();
    data.addProperty("code", 0);
    data.addProperty("message", "success");
    return Router.success(data);
  }

  static JsonElement upload(Request request, Store store) throws Router.Failure {
    String image = AppRoutes.multipart(request.body).get("image");
    if (image == null || image.isEmpty()) {
      throw new Router.Failure(400, "no image");
    }
    JsonArray images = store.list("images");
    JsonObject kept = new JsonObject();
    kept.addProperty("uri", "image/" + (images.size() + 1));
    kept.addProperty("url", "image/" + (images.size() + 1) + ".jpg");
    kept.addProperty("size", image.length());
    images.add(kept);
    JsonObject url = new JsonObject();
    url.add("url", kept.get("url"));
    JsonArray urls = new JsonArray();
    urls.add(url);
    JsonObject data = new JsonObject();
    data.add("uri", kept.get("uri"));
    data.add("url_list", urls);
    return Router.success(data);
  }

  static JsonElement recommends(Request request, Store store) {
    JsonArray list = new JsonArray();
    String shown = request.param("media_id");
    for (JsonElement e : store.list("users")) {
      JsonObject user = e.getAsJsonObject();
      boolean following = user.has("is_following") && user.get("is_following").getAsBoolean();
      if (following || user.get("id").getAsString().equals(shown) || list.size() >= request.number("count", 10)) {
        continue;
      }
      JsonObject item = new JsonObject();
      item.add("user_id", user.get("id"));
      item.add("media_id", user.get("id"));
      for (String field : new String[] {"name", "avatar_url", "description", "followers_count"}) {
        item.add(field, user.get(field));
      }
      list.add(item);
    }
    JsonObject data = new JsonObject();
    data.add("follow_recommends_list", list);
    return Router.success(data);
  }

  static JsonElement requestList(Request request, Store store) {
    JsonObject data = new JsonObject();
    data.add("items", Store.page(store.list("follow_requests"), 0, (int) request.number("size", 100)));
    return Router.success(data);
  }

  static JsonElement requestAck(Request request, Store store) throws Router.Failure {
    String from = request.param("from_id");
    JsonObject asking = store.find("follow_requests", "user_id", from);
    if (asking == null) {
      throw new Router.Failure(404, "no request from " + from);
    }
    store.remove("follow_requests", "user_id", from);
    if ("1".equals(request.param("option"))) {
      store.list("followers").add(asking);
    }
    return Router.success(new JsonObject());
  }

  static JsonElement blockList(Request request, Store store) {
    JsonArray blocks = store.list("blocks");
    int from = (int) request.number("last_id", 0);
    JsonArray page = Store.page(blocks, from, (int) request.number("count", 15));
    JsonObject data = new JsonObject();
    data.add("blocking_users", page);
    data.addProperty("has_more", from + page.size() < blocks.size());
    data.addProperty("last_id", from + page.size());
    return Router.success(data);
  }

  static JsonElement block(Request request, Store store, boolean block) throws Router.Failure {
    String userId = request.json().has("user_id") ? request.json().get("user_id").getAsString() : "";
    boolean changed;
    if (block) {
      JsonObject user = user(store, userId);
      changed = store.find("blocks", "user_id", userId) == null;
      if (changed) {
        JsonObject blocked = new JsonObject();
        blocked.addProperty("user_id", user.get("id").getAsLong());
        blocked.add("user_name", user.get("name"));
        blocked.add("description", user.get("description"));
        blocked.add("followers_count", user.get("followers_count"));
        store.list("blocks").add(blocked);
      }
    } else {
      changed = store.remove("blocks", "user_id", userId);
    }
    JsonObject data = new JsonObject();
    data.addProperty("code", changed ? 0 : 1);
    return Router.success(data);
  }

  /** Removes the posted user_id from the store's "followers"; code 1 when it wasn't there. */
  static JsonElement removeFollower(Request request, Store store) {
    String userId = request.json().has("user_id") ? request.json().get("user_id").getAsString() : "";
    JsonObject data = new JsonObject();
    data.addProperty("code", store.remove("followers", "user_id", userId) ? 0 : 1);
    return Router.success(data);
  }

  /** The store's user with this id; refused when there is none. */
  static JsonObject user(Store store, String userId) throws Router.Failure {
    JsonObject user = store.find("users", "id", userId);
    if (user == null) {
      throw new Router.Failure(404, "no user " + userId);
    }
    return user;
  }

  static JsonElement actions(Request request, Store store) throws Router.Failure {
    JsonElement posted = request.json().get("actions");
    if (posted == null || !posted.isJsonArray()) {
      throw new Router.Failure(400, "no actions");
    }
    for (JsonElement e : posted.getAsJsonArray()) {
      JsonObject action = e.getAsJsonObject();
      String type = action.has("action_type") ? action.get("action_type").getAsString() : "";
      if (type.equals("subscribe") || type.equals("unsubscribe")) {
        follow(store, action.get("id").getAsString(), type.equals("subscribe"));
      }
      store.list("actions").add(action);
    }
    return Router.success(new JsonObject());
  }

  /** Sets the user's is_following and moves its followers_count when that changes. */
  static void follow(Store store, String userId, boolean follow) throws Router.Failure {
    JsonObject user = user(store, userId);
    boolean following = user.has("is_following") && user.get("is_following").getAsBoolean();
    if (following == follow) {
      return;
    }
    user.addProperty("is_following", follow);
    long count = user.has("followers_count") ? user.get("followers_count").getAsLong() : 0;
    user.addProperty("followers_count", Math.max(0, count + (follow ? 1 : -1)));
  }
}
