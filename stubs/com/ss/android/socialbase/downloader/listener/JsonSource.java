// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.listener;

import org.json.JSONObject;

/** Holds the JSON a task reports its events with. */
public interface JsonSource {
    String getJson();

    void setJson(JSONObject json);
}
