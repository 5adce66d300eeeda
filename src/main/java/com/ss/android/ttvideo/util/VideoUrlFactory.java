package com.ss.android.ttvideo.util;

import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.ss.android.utils.app.UrlBuilder;

import java.util.Map;

/**
 * Builds the url of a video id's play info on the app's API host (the video url list the app
 * itself asks for); the values that are set go in as query parameters.
 */
public final class VideoUrlFactory {
    private VideoUrlFactory() {
    }

    public static String buildPlayUrl(int apiVersion, String videoId, String apiKey, String sdkVersion,
                                      String mediaType, String authToken, Map<String, String> params) {
        UrlBuilder url = new UrlBuilder(BaseUrls.API_BASE_URL + "/api/" + BaseUrls.API_VERSION + "/video/get_url_list");
        url.addParam("video_id", videoId);
        url.addParam("api_version", apiVersion);
        if (apiKey != null) url.addParam("api_key", apiKey);
        if (sdkVersion != null) url.addParam("sdk_version", sdkVersion);
        if (mediaType != null) url.addParam("media_type", mediaType);
        if (authToken != null) url.addParam("auth_token", authToken);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.addParam(e.getKey(), e.getValue());
            }
        }
        return url.build();
    }
}
