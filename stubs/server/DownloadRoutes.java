// Stand-in for the app's API server (see ApiServer): the download part's paths.
package server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Media files that items link to, fetched by the app's downloader and image loader. The store's
 * "media" array holds {"path": "/media/...", "content": any JSON} or {"path", "file": a file on
 * this machine, such as a picture}; a GET of that path answers the content, or the file's bytes
 * (its type by its name), as its body with its length. A path not in the store answers 404.
 */
final class DownloadRoutes implements Routes {
  static final String MEDIA = "/media/";

  @Override
  public void register(Router router) {
    router.on(MEDIA + "*", (request, store) -> {
      JsonObject media = store.find("media", "path", request.path);
      if (media != null && media.has("file")) {
        String file = media.get("file").getAsString();
        request.answerBytes = Files.readAllBytes(Paths.get(file));
        String type = URLConnection.guessContentTypeFromName(file);
        request.answerType = type != null ? type : "application/octet-stream";
        return JsonNull.INSTANCE;
      }
      if (media == null || !media.has("content")) {
        throw new Router.Failure(404, "no media at " + request.path);
      }
      return media.get("content");
    });
  }
}
