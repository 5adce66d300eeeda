package com.ss.android.ttvideo.url;

import com.ss.ttvideoframework.data.PlayEntity;

import java.util.Map;

/** Builds the url that fetches a play entity's play info. */
public interface VideoUrlProvider {
    String buildUrl(PlayEntity entity, Map<String, String> externalParams, int apiVersion);
}
