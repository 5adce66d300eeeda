// Stand-in for the app's API server (see ApiServer): the share part's paths.
package server;

import com.google.gson.JsonObject;

/**
 * Short links for shared urls. The store's "short_urls" array holds {"url", "short_url"}; a post
 * to /short_url/create with {"url": ...} answers that url's short link, made (numbered in order
 * of creation) on its first request.
 */
final class ShareRoutes implements Routes {
  static final String SHORT_HOST = "https://s.buzz.example/";

  @Override
  public void register(Router router) {
    router.on("/short_url/create", (request, store) -> {
      String url = request.json().has("url") ? request.json().get("url").getAsString() : "";
      if (url.isEmpty()) {
        throw new Router.Failure(400, "no url");
      }
      JsonObject link = store.find("short_urls", "url", url);
      if (link == null) {
        link = new JsonObject();
        link.addProperty("url", url);
        link.addProperty("short_url", SHORT_HOST + (store.list("short_urls").size() + 1));
        store.list("short_urls").add(link);
      }
      JsonObject data = new JsonObject();
      data.add("short_url", link.get("short_url"));
      return Router.success(data);
    });
  }
}
