/*
 * Feed item for hot words, holding two boxed flags and the word list, each read by Gson from the
 * key named in its annotation; a flag stays null when its key is absent.
 */
package com.ss.android.buzz.feed.data;

import com.google.gson.annotations.SerializedName;
import com.ss.android.buzz.topic.categorytab.model.BuzzHotWordsData;

import java.util.List;

public final class HotWordsFeedData extends FeedItem {
    @SerializedName("is_has_number")
    public Boolean isHasNumber;
    @SerializedName("is_trend_style")
    public Boolean isTrendStyle;
    @SerializedName("items")
    public List<BuzzHotWordsData> hotwords;
}
