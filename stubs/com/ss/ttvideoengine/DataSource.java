// Stand-in for the video engine SDK's play-url source (not on the class path): the engine asks it
// for the url that fetches a video id's play info.
package com.ss.ttvideoengine;

import java.util.Map;

public interface DataSource {
    String apiForFetcher(Map<String, String> params, int apiVersion);
}
