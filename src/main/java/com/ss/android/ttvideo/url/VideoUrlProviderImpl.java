/*
 * Builds a play URL by passing the entity's video id, API key, SDK version, media type and auth
 * token, plus the caller's parameters, to VideoUrlFactory. A null entity yields an empty string.
 */
package com.ss.android.ttvideo.url;

import com.ss.android.ttvideo.util.VideoUrlFactory;
import com.ss.ttvideoframework.data.PlayEntity;

import java.util.Map;

public final class VideoUrlProviderImpl implements VideoUrlProvider {

    @Override
    public final String buildUrl(PlayEntity entity, Map<String, String> externalParams, int resolution) {
        if (entity == null) {
            return "";
        }
        return VideoUrlFactory.buildPlayUrl(resolution, entity.getVideoId(), entity.getApiKey(), entity.getSdkVersion(), entity.getMediaType(), entity.getAuthToken(), externalParams);
    }
}
