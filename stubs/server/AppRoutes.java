// Stand-in for the app's API server (see ApiServer): the app part's paths (feedback, short-link acks,
// the app log's batches).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Feedback, asked by FeedbackListTask and FeedbackSyncManager. The store's "feedback" array holds
 * the conversation's messages as FeedbackItem reads them (id, timestamp, type, status, content,
 * image_url, pub_date); its "feedback_tip" object, when there, is the tip shown above them.
 * A post is multipart (ApiServer reads it byte for byte): a "data" part (the JSON the app builds,
 * UTF-8) and an optional "image" part, whose size the message keeps (image_width, image_height).
 */
final class AppRoutes implements Routes {
  static final String FEEDBACK = "/feedback/";

  @Override
  public void register(Router router) {
    router.on(FEEDBACK + "1/post_message/", AppRoutes::post);
    router.on(FEEDBACK + "2/list/", AppRoutes::list);
    router.on(FEEDBACK + "2/set_value/", AppRoutes::markRead);
    router.on("/short_url/ack", AppRoutes::ackShortUrl);
    router.on("/service/2/app_log/", AppRoutes::appLog);
  }

  /** A batch of the app log (LogSender's: header, launch, terminate, event_v3...) is kept in "app_log". */
  static JsonElement appLog(Request request, Store store) {
    store.list("app_log").add(request.json());
    return Router.success(new JsonObject());
  }

  /**
   * {"short_url", "long_url"}, asked by ShortUrlAckManager: the short link the store's "short_urls"
   * holds for that url is acknowledged ("acked" true); any other pair is refused.
   */
  static JsonElement ackShortUrl(Request request, Store store) throws Router.Failure {
    JsonObject body = request.json();
    JsonObject link = body.has("short_url")
        ? store.find("short_urls", "short_url", body.get("short_url").getAsString()) : null;
    if (link == null || !body.has("long_url") || !Store.matches(link, "url", body.get("long_url").getAsString())) {
      throw new Router.Failure(404, "no such short url");
    }
    link.addProperty("acked", true);
    return Router.success(new JsonObject());
  }

  /** Stores a message: an empty one (no text and no picture) is refused. */
  static JsonElement post(Request request, Store store) throws Router.Failure {
    Map<String, String> parts = multipart(request.body);
    JsonObject data;
    try {
      data = JsonParser.parseString(new String(parts.getOrDefault("data", "{}")
          .getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getAsJsonObject();
    } catch (RuntimeException e) {
      throw new Router.Failure(400, "data is no JSON object");
    }
    String content = data.has("content") ? data.get("content").getAsString().trim() : "";
    String image = parts.get("image");
    if (content.isEmpty() && image == null) {
      throw new Router.Failure(400, "empty feedback");
    }
    BufferedImage picture = null;
    if (image != null) {
      try {
        picture = javax.imageio.ImageIO.read(new ByteArrayInputStream(image.getBytes(StandardCharsets.ISO_8859_1)));
      } catch (IOException e) {
        picture = null;
      }
      if (picture == null) {
        throw new Router.Failure(400, "the image is no picture");
      }
    }
    JsonArray all = store.list("feedback");
    long id = 1;
    for (JsonElement e : all) {
      id = Math.max(id, e.getAsJsonObject().get("id").getAsLong() + 1);
    }
    long now = System.currentTimeMillis();
    JsonObject item = new JsonObject();
    item.addProperty("id", id);
    item.addProperty("timestamp", now);
    item.addProperty("pub_date", now / 1000);
    item.addProperty("type", 0);
    item.addProperty("status", 0);
    item.addProperty("content", content);
    if (data.has("contact")) {
      item.add("contact", data.get("contact"));
    }
    if (picture != null) {
      item.addProperty("image_url", FEEDBACK + "image/" + id + ".jpg");
      item.addProperty("image_width", picture.getWidth());
      item.addProperty("image_height", picture.getHeight());
    }
    all.add(item);
    JsonObject answer = new JsonObject();
    JsonArray list = new JsonArray();
    list.add(item.deepCopy());
    answer.add("list", list);
    return Router.success(answer);
  }

  /**
   * The messages with min_id < id < max_id (a bound of 0 or none is open), newest first, at most
   * count of them; has_more when more stay below the page.
   */
  static JsonElement list(Request request, Store store) {
    long min = (long) request.number("min_id", 0);
    long max = (long) request.number("max_id", 0);
    int count = (int) request.number("count", 50);
    JsonArray matching = new JsonArray();
    for (JsonElement e : store.list("feedback")) {
      long id = e.getAsJsonObject().get("id").getAsLong();
      if (id > min && (max <= 0 || id < max)) {
        matching.add(e);
      }
    }
    JsonArray newestFirst = new JsonArray();
    for (int i = matching.size() - 1; i >= 0; i--) {
      newestFirst.add(matching.get(i));
    }
    JsonObject data = new JsonObject();
    data.add("list", Store.page(newestFirst, 0, count));
    if (store.root().has("feedback_tip")) {
      data.add("default_item", store.map("feedback_tip").deepCopy());
    }
    JsonObject answer = Router.success(data);
    answer.addProperty("has_more", newestFirst.size() > count);
    return answer;
  }

  /** {"ids": [...]}: those messages are read (status 2). */
  static JsonElement markRead(Request request, Store store) {
    JsonObject body = request.json();
    JsonArray marked = new JsonArray();
    if (body.has("ids") && body.get("ids").isJsonArray()) {
      for (JsonElement id : body.getAsJsonArray("ids")) {
        JsonObject item = store.find("feedback", "id", id.getAsString());
        if (item != null) {
          item.addProperty("status", 2);
          marked.add(id);
        }
      }
    }
    JsonObject data = new JsonObject();
    data.add("ids", marked);
    return Router.success(data);
  }

  /** The parts of a multipart/form-data body by name (text as it came); empty when it is none. */
  static Map<String, String> multipart(String body) {
    Map<String, String> parts = new LinkedHashMap<>();
    int eol = body.indexOf("\r\n");
    if (!body.startsWith("--") || eol < 0) {
      return parts;
    }
    String delimiter = body.substring(0, eol);
    for (String part : body.split(java.util.regex.Pattern.quote(delimiter))) {
      int headersEnd = part.indexOf("\r\n\r\n");
      int nameAt = part.indexOf("name=\"");
      if (headersEnd < 0 || nameAt < 0 || nameAt > headersEnd) {
        continue;
      }
      String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
      String content = part.substring(headersEnd + 4);
      parts.put(name, content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content);
    }
    return parts;
  }
}
