/*
 * A single suggested search word that carries its own logging context and reports show and click
 * events through EventLoggerHolder. Its context fields come from
 * SuggestResponse.applySearchParams, from setParentGroup, or from copying another word. fillJson
 * builds each event body and prefers the word's index in its parent group over the stored
 * wordsPosition. The first show of any word in a group also logs one group-level trending_show,
 * tracked by the group's shared shown flag.
 */
package com.ss.android.article.searchwordsdk.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ss.android.article.searchwordsdk.holder.EventLoggerHolder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchWord implements Serializable {
    @SerializedName(value = "id")
    public String groupId;
    public String type;
    @SerializedName(value = "word")
    public String wordsContent;
    @SerializedName(value = "link")
    public String link;
    @SerializedName(value = "words_type")
    public int wordsType = -1;
    public int wordsPosition;
    public String wordsSource;

    public String searchPosition;
    public String tabName;
    public String enterGroupId;
    public String query;
    public String searchId;
    public String queryId;
    public String businessId; // from SearchParam or WordGroup

    /**
     * Every show call sets this, and show(true) skips logging once it is true.
     */
    public boolean hasShow;
    /**
     * These are merged into the event JSON after the standard keys, so a key here replaces a
     * standard key with the same name; transient keeps the map out of Gson and Java serialization.
     */
    public transient Map<String, Object> penetrateParams = new HashMap<>();
    /**
     * Transient so that Java serialization of a word does not reach SearchWordGroup, which is not
     * Serializable.
     */
    public transient SearchWordGroup parentGroup;

    public void click() {
        JSONObject params = new JSONObject();
        fillJson(params);
        EventLoggerHolder.logEvent("trending_words_click", params, null);
    }

    public void show() {
        show(false);
    }

    /**
     * hasShow is set before logging, so only the first show(true) logs, while show() and
     * show(false) log every time.
     */
    public void show(boolean showOnlyOnce) {
        if (showOnlyOnce && hasShow) {
            return;
        }
        hasShow = true;

        JSONObject param = new JSONObject();
        fillJson(param);

        EventLoggerHolder.logEvent("trending_words_show", param, null);
        // All words in a group share this flag, so whichever word shows first emits trending_show
        // and the rest skip it.
        if (parentGroup != null && !parentGroup.shown) {
            parentGroup.shown = true;
            JSONObject trendingParam = new JSONObject();
            try {
                int wordsNum = parentGroup.searchWords.size();
                // words_num is the list size capped by a nonzero limit: 8 words with limit 5 logs
                // 5, and 8 words with limit 0 logs 8.
                if (parentGroup.limit != 0 && wordsNum > parentGroup.limit) {
                    wordsNum = parentGroup.limit;
                }
                trendingParam.put("words_num", wordsNum);
                trendingParam.put("words_source", parentGroup.wordsSource);
                trendingParam.put("search_id", parentGroup.searchId);
                trendingParam.put("query", parentGroup.query);
                trendingParam.put("query_id", parentGroup.queryId);
                trendingParam.put("search_position", parentGroup.searchPosition);
                if (!TextUtils.isEmpty(parentGroup.tabName)) {
                    trendingParam.put("tab_name", parentGroup.tabName);
                }
                trendingParam.put("sdk_version", "1.0");
                trendingParam.put("business_id", parentGroup.businessId);
                if (!TextUtils.isEmpty(parentGroup.enterGroupId) && !"0".equals(parentGroup.enterGroupId)) {
                    trendingParam.put("enter_group_id", parentGroup.enterGroupId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventLoggerHolder.logEvent("trending_show", trendingParam, null);
        }
    }

    public SearchWord() {
    }

    public SearchWord(String wordsContent) {
        this.wordsContent = wordsContent;
    }

    public SearchWord(String groupId, String wordsContent) {
        this.groupId = groupId;
        this.wordsContent = wordsContent;
    }

    public SearchWord(String groupId, String wordsContent, String type) {
        this.groupId = groupId;
        this.wordsContent = wordsContent;
        this.type = type;
    }

    public void setHasShow(boolean hasShow) {
        this.hasShow = hasShow;
    }

    /**
     * Compares only groupId and wordsContent, and TextUtils.equals treats two nulls as equal, so
     * two words with no id and the same text match.
     */
    public boolean isEquals(SearchWord searchWord) {
        if (searchWord == null) {
            return false;
        }
        return TextUtils.equals(this.groupId, searchWord.groupId) && TextUtils.equals(wordsContent, searchWord.wordsContent);
    }

    /**
     * The copy shares the parent group reference, but hasShow and penetrateParams are not copied,
     * so it starts unshown with an empty parameter map.
     */
    public SearchWord(SearchWord searchWord) {
        wordsContent = searchWord.wordsContent;
        type = searchWord.type;
        groupId = searchWord.groupId;
        wordsType = searchWord.wordsType;
        wordsPosition = searchWord.wordsPosition;
        wordsSource = searchWord.wordsSource;
        wordsContent = searchWord.wordsContent;
        searchId = searchWord.searchId;
        queryId = searchWord.queryId;
        query = searchWord.query;
        enterGroupId = searchWord.enterGroupId;
        searchPosition = searchWord.searchPosition;
        tabName = searchWord.tabName;
        link = searchWord.link;
        parentGroup = searchWord.parentGroup;
        businessId = searchWord.businessId;
    }

    /**
     * A null group is ignored and the previous parent stays, and query, queryId, searchId and
     * enterGroupId are not taken from the group.
     */
    public void setParentGroup(SearchWordGroup parentGroup) {
        if (parentGroup != null) {
            this.parentGroup = parentGroup;
            this.type = parentGroup.type;
            this.wordsSource = parentGroup.wordsSource;
            this.searchPosition = parentGroup.searchPosition;
            this.tabName = parentGroup.tabName;
            this.businessId = parentGroup.businessId;
        }
    }

    /**
     * On a JSONException the stack trace is printed and the caller still logs the partly filled
     * object.
     */
    private void fillJson(JSONObject putter) {
        try {
            putter.put("group_id", groupId);
            putter.put("words_content", wordsContent);
            putter.put("words_source", wordsSource);
            if (wordsType != -1) {
                putter.put("words_type", wordsType);
            }
            putter.put("search_id", searchId);
            putter.put("query", query);
            putter.put("query_id", queryId);
            // An empty or "0" enterGroupId leaves enter_group_id out of the event.
            if (!TextUtils.isEmpty(enterGroupId) && !"0".equals(enterGroupId)) {
                putter.put("enter_group_id", enterGroupId);
            }
            putter.put("search_position", searchPosition);
            if (!TextUtils.isEmpty(tabName)) {
                putter.put("tab_name", tabName);
            }
            putter.put("words_source", wordsSource);
            putter.put("sdk_version", "1.0");
            putter.put("business_id", businessId);

            // indexOf uses identity because SearchWord does not override equals, so a copy made by
            // the copy constructor is not found and falls back to wordsPosition.
            if (parentGroup != null && parentGroup.searchWords != null &&
                    parentGroup.searchWords.indexOf(this) != -1) {
                putter.put("words_position", parentGroup.searchWords.indexOf(this));
            } else {
                putter.put("words_position", wordsPosition);
            }
            for (String key : penetrateParams.keySet()) {
                putter.put(key, penetrateParams.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addPenetrateParams(String key, Object value) {
        penetrateParams.put(key, value);
    }
}
