/*
 * Holds one recorded action and pulls optional fields out of its raw JSON at construction: filter
 * words for dislikes, an extra string for source types 1 and 2, an ad id and a clicked flag.
 */
package com.ss.android.application.app.batchaction;

import com.ss.android.coremodel.ItemIdInfo;
import com.ss.android.utils.kit.string.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 封装信息传递类，并解析部分信息
 */
public final class ActionRecord {

    public final String type;
    public final long timestamp;
    public final ItemIdInfo itemIdInfo;
    public JSONArray filterWords;
    public int sourceType;
    public String extra;
    public long adId;
    public boolean clicked;

    public String rawJson;

    public ActionRecord(String type, long itemId, int sourceType, long timestamp, String rawJson) {
        this(type, new ItemIdInfo(itemId), sourceType, timestamp, rawJson);
    }

    public ActionRecord(String type, ItemIdInfo itemIdInfo, int sourceType, long timestamp, String rawJson) {
        this.type = type;
        this.timestamp = timestamp;
        this.itemIdInfo = itemIdInfo;
        this.sourceType = sourceType;
        // the rawJson argument is kept for the parsing below
        this.rawJson = rawJson;

        // Parsing is skipped for a null or empty rawJson, which leaves filterWords and extra null,
        // adId 0 and clicked false.
        if (!StringUtils.isEmpty(this.rawJson)) {
            try {
                JSONObject jsonObject = new JSONObject(this.rawJson);
                if ("dislike".equals(this.type)) {
                    String wordsString = jsonObject.optString("filter_words");
                    // filter_words is stored as a string holding array text. If it is absent,
                    // optString gives an empty string and the JSONArray constructor throws, so the
                    // ad_id and clicked steps below are skipped because the catch ends all
                    // parsing.
                    filterWords = new JSONArray(wordsString);
                }
                boolean sourceTypeWithExtra =
                    this.sourceType == 1 || this.sourceType == 2 ? true : false;
                if (sourceTypeWithExtra) {
                    this.extra = jsonObject.optString("extra");
                }
                if (jsonObject.has("ad_id")) {
                    this.adId = jsonObject.optLong("ad_id");
                }
                if (jsonObject.has("clicked")) {
                    this.clicked = jsonObject.optBoolean("clicked");
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
