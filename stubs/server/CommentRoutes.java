// Stand-in for the app's API server (see ApiServer): the comment part's paths.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Comments ("/api/2/comment_v2/...", asked by CommentRemoteDataSource), kept in the store's
 * "comments" array as Comment reads them (id, group_id, item_id, user_id, user_name, text,
 * create_time, reply_to_comment_id, reply_count...). "comments" answers an item's top-level
 * comments, newest first, "count" of them from "offset", as CommentListResp reads them (data,
 * cursor, has_more, comment_count); "detail" answers one comment with the replies of its thread
 * (every comment whose chain of reply_to_comment_id leads to it), oldest first, as
 * CommentDetailResp reads them (comment, reply, reply_cursor, reply_has_more); "post" adds a
 * comment or a reply (a JSON body: group_id, item_id, text, images, rich_contents,
 * reply_to_comment_id), its author the signed-in user (the store's "account" and its "users" entry:
 * user_id, user_name, user_profile_image_url), and counts the reply on its target and on the
 * thread's root. A post with
 * neither a text nor an image is refused.
 *
 * <p>The users a user follows ("/api/2/user/profile/following", asked by the mention screen's
 * FollowingFetcher), in the shape MentionFollowingPage reads: {"message": "success", "data":
 * {"cursor", "has_more", "data": [users]}}. The store's "following" object holds, under each
 * user id, the followed users as BuzzFollowingUser reads them (user_id, name, icon_url,
 * description, is_followed...); a page is "count" users from the request's "cursor", and the
 * answered cursor is where the next page starts.
 */
final class CommentRoutes implements Routes {
  @Override
  public void register(Router router) {
    router.on("/api/2/user/profile/following", CommentRoutes::following);
    router.on("/api/2/comment_v2/comments", CommentRoutes::comments);
    router.on("/api/2/comment_v2/detail", CommentRoutes::detail);
    router.on("/api/2/comment_v2/post", CommentRoutes::post);
    router.on("/api/2/ugc/repost", CommentRoutes::repost);
  }

  /**
   * A repost (PublishCommentParams: root_gid, parent_gid, content, rich_contents...) by the
   * signed-in user (the store's "account": {"user_id"}, 401 without it) becomes a new cell at the
   * head of every feed stream that holds the reposted item (parent_gid), with the text as its
   * title, the reposted cell's list_style and article_class (the card the feed's parser makes),
   * the reposted cell as its root_item (the repost cover, Article's repostArticleModel), the user
   * (from "users") as its author and the reposted ids; it answers as CommentPublishResp
   * reads:
   * {"message": "success", "data": {"message": "success", "status": 0, "comment_id"}}.
   */
  static JsonElement repost(Request request, Store store) throws Router.Failure {
    JsonObject body = request.json();
    if (!body.has("parent_gid")) {
      throw new Router.Failure(400, "nothing reposted");
    }
    JsonElement account = store.map("account").get("user_id");
    if (account == null) {
      throw new Router.Failure(401, "not signed in");
    }
    JsonObject user = ProfileRoutes.user(store, account.getAsString());
    String parent = body.get("parent_gid").getAsString();
    long id = 0;
    JsonObject reposted = null;
    List<JsonArray> holding = new ArrayList<>();
    for (Map.Entry<String, JsonElement> stream : store.map("streams").entrySet()) {
      boolean holds = false;
      for (JsonElement cell : stream.getValue().getAsJsonArray()) {
        id = Math.max(id, cell.getAsJsonObject().has("group_id") ? cell.getAsJsonObject().get("group_id").getAsLong() : 0);
        if (Store.matches(cell.getAsJsonObject(), "group_id", parent)) {
          holds = true;
          reposted = cell.getAsJsonObject();
        }
      }
      if (holds) {
        holding.add(stream.getValue().getAsJsonArray());
      }
    }
    JsonObject cell = new JsonObject();
    cell.addProperty("cell_type", 0);
    cell.addProperty("group_id", id + 1);
    cell.addProperty("item_id", id + 1);
    cell.addProperty("title", body.has("content") ? body.get("content").getAsString() : "");
    cell.addProperty("behot_time", System.currentTimeMillis());
    for (String style : new String[] {"list_style", "article_class"}) {
      cell.add(style, reposted == null ? null : reposted.get(style));
    }
    cell.add("root_item", reposted == null ? null : reposted.deepCopy());
    JsonObject author = new JsonObject();
    author.add("author_id", user.get("id"));
    author.add("name", user.get("name"));
    cell.add("author", author);
    cell.add("repost_root_gid", body.get("root_gid"));
    cell.add("repost_parent_gid", body.get("parent_gid"));
    for (JsonArray stream : holding) {
      stream.add(cell.deepCopy());
    }
    store.list("reposts").add(cell);
    JsonObject data = new JsonObject();
    data.addProperty("message", "success");
    data.addProperty("status", 0);
    data.addProperty("comment_id", id + 1);
    return Router.success(data);
  }

  static JsonElement comments(Request request, Store store) {
    JsonArray top = new JsonArray();
    JsonArray all = store.list("comments");
    for (int i = all.size() - 1; i >= 0; i--) {
      JsonObject c = all.get(i).getAsJsonObject();
      if (Store.matches(c, "group_id", request.param("group_id")) && replyTo(c) == 0) {
        top.add(c);
      }
    }
    int offset = (int) request.number("offset", 0);
    JsonArray page = Store.page(top, offset, (int) request.number("count", 20));
    JsonObject data = new JsonObject();
    data.addProperty("comment_count", top.size());
    data.addProperty("cursor", offset + page.size());
    data.addProperty("has_more", offset + page.size() < top.size());
    data.add("data", page);
    return Router.success(data);
  }

  static JsonElement detail(Request request, Store store) throws Router.Failure {
    String id = request.param("comment_id");
    JsonObject host = store.find("comments", "id", id);
    if (host == null) {
      throw new Router.Failure(404, "no such comment: " + id);
    }
    JsonArray replies = new JsonArray();
    for (JsonElement e : store.list("comments")) {
      if (rootOf(e.getAsJsonObject(), store) == host.get("id").getAsLong() && e != host) {
        replies.add(e);
      }
    }
    int offset = (int) request.number("offset", 0);
    JsonArray page = Store.page(replies, offset, (int) request.number("count", 20));
    JsonObject data = new JsonObject();
    data.add("comment", host.deepCopy());
    data.add("reply", page);
    data.addProperty("reply_cursor", offset + page.size());
    data.addProperty("reply_has_more", offset + page.size() < replies.size());
    return Router.success(data);
  }

  static JsonElement post(Request request, Store store) throws Router.Failure {
    JsonObject body = request.json();
    boolean noText = !body.has("text") || body.get("text").getAsString().trim().isEmpty();
    if (noText && !body.has("images")) {
      throw new Router.Failure(400, "empty comment");
    }
    JsonArray all = store.list("comments");
    long id = 0;
    for (JsonElement e : all) {
      id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
    }
    JsonObject comment = new JsonObject();
    comment.addProperty("id", id + 1);
    for (String field : new String[] {"group_id", "item_id", "text", "reply_to_comment_id"}) {
      if (body.has(field)) {
        comment.add(field, body.get(field));
      }
    }
    if (body.has("images")) {
      comment.add("image_list", body.get("images"));
    }
    if (body.has("rich_contents")) {
      comment.add("rich_contents", body.get("rich_contents"));
    }
    comment.addProperty("create_time", System.currentTimeMillis() / 1000);
    comment.addProperty("reply_count", 0);
    JsonElement account = store.map("account").get("user_id");
    if (account != null) {
      JsonObject user = ProfileRoutes.user(store, account.getAsString());
      comment.add("user_id", account);
      comment.add("user_name", user.get("name"));
      comment.add("user_profile_image_url", user.get("avatar_url"));
    }
    long target = replyTo(comment);
    if (target != 0) {
      long root = rootOf(comment, store);
      for (JsonElement e : all) {
        JsonObject c = e.getAsJsonObject();
        long cid = c.get("id").getAsLong();
        if (cid == target || cid == root) {
          c.addProperty("reply_count", (c.has("reply_count") ? c.get("reply_count").getAsInt() : 0) + 1);
        }
      }
    }
    all.add(comment);
    return Router.success(comment.deepCopy());
  }

  private static long replyTo(JsonObject comment) {
    JsonElement to = comment.get("reply_to_comment_id");
    return to == null || to.isJsonNull() ? 0 : to.getAsLong();
  }

  /** The top-level comment of the thread a comment is in (its own id for a top-level one). */
  private static long rootOf(JsonObject comment, Store store) {
    JsonObject c = comment;
    for (int hops = 0; replyTo(c) != 0 && hops < 100; hops++) {
      JsonObject parent = store.find("comments", "id", String.valueOf(replyTo(c)));
      if (parent == null) {
        return replyTo(c);
      }
      c = parent;
    }
    return c.get("id").getAsLong();
  }

  static JsonElement following(Request request, Store store) {
    JsonElement all = store.map("following").get(String.valueOf(request.param("user_id")));
    JsonArray users = all != null && all.isJsonArray() ? all.getAsJsonArray() : new JsonArray();
    int cursor = (int) request.number("cursor", 0);
    JsonArray page = Store.page(users, cursor, (int) request.number("count", 20));
    JsonObject data = new JsonObject();
    data.addProperty("cursor", cursor + page.size());
    data.addProperty("has_more", cursor + page.size() < users.size());
    data.add("data", page);
    JsonObject answer = new JsonObject();
    answer.addProperty("message", "success");
    answer.add("data", data);
    return answer;
  }
}
