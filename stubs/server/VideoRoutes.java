// Stand-in for the app's API server (see ApiServer): the video part's paths.
package server;

import com.google.gson.JsonObject;

/**
 * A video's play urls, asked by VideoUrlRepository when the immersive player's engine fails or a
 * url has expired. The store's "videos" array holds {"id", "url_list"}, each url entry as
 * BuzzVideo.UrlInfo reads it (urls, bit_rate, text, codec_type...); an unknown video is refused.
 */
final class VideoRoutes implements Routes {
  @Override
  public void register(Router router) {
    router.on("/api/2/video/get_url_list", (request, store) -> {
      JsonObject video = store.find("videos", "id", request.param("video_id"));
      if (video == null) {
        throw new Router.Failure(404, "no such video");
      }
      JsonObject data = new JsonObject();
      data.add("url_list", video.get("url_list").deepCopy());
      return Router.success(data);
    });
  }
}
