/*
 * Holds feed settings that Gson reads from the JSON keys named in SerializedName. A field keeps
 * its initial value when its key is absent.
 */
package com.ss.android.buzz.feed.config;

import com.google.gson.annotations.SerializedName;

public final class FeedConfig {

    @SerializedName("enable_status_tab")
    public boolean enableStatusTab;

    @SerializedName("status_tab_category_name")
    public String statusTabCategoryName = "";

    @SerializedName("preload_feed")
    public boolean preloadStatusFeed = true;

    @SerializedName("preload_item_count")
    public int preloadItemCount = 4;
}
