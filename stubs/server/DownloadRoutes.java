// Stand-in for the app's API server (see ApiServer): the download part's paths.
package server;

import com.google.gson.JsonObject;

/**
 * Media files that items link to, fetched by the app's downloader. The store's "media" array
 * holds {"path": "/media/...", "content": any JSON}; a GET of that path answers the content as
 * its body (with its length), the bytes the downloader saves. A path not in the store answers 404.
 */
final class DownloadRoutes implements Routes {
  static final String MEDIA = "/media/";

  @Override
  public void register(Router router) {
    router.on(MEDIA + "*", (request, store) -> {
      JsonObject media = store.find("media", "path", request.path);
      if (media == null || !media.has("content")) {
        throw new Router.Failure(404, "no media at " + request.path);
      }
      return media.get("content");
    });
  }
}
