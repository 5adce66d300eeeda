/*
 * Static helpers that copy tracking values from an EventParams into an ordered map for a given
 * event type, plus putItemIdInfo, which writes an item's fields back into EventParams. Each build
 * method calls a chosen group of put helpers on one shared map. A value written by an earlier
 * helper becomes the fallback for a later helper using the same key, so the order of calls decides
 * which default wins. The leaf helpers putStringParam, putIntParam and putLongParam do the actual
 * reads: strings equal to the sentinel and longs equal to -1024 are left out, while ints are
 * always written. Several builders ignore the map they are given and return a fresh LinkedHashMap.
 */
package com.ss.android.framework.statistic.event2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.article.ArticleKtKt;
import com.ss.android.buzz.event.BuzzEventParams;
import com.ss.android.buzz.event.EventMapKtKt;
import com.ss.android.coremodel.ItemIdInfo;
import com.ss.android.framework.statistic.ExceptionReporter;
import com.ss.android.uilib.base.page.AbsActivity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class EventParamsBuilder {
    /**
     * Puts event_param_key 0 only when the context is an AbsActivity; any other context leaves the
     * bundle untouched.
     */
    public static void setActivityParamKey(Bundle bundle, Context context) {
        if (AbsActivity.class.isInstance(context)) {
            bundle.putInt("event_param_key", 0);
        }
    }

    /**
     * The map argument is unused. A new LinkedHashMap receives the common params and then the push
     * params, and it is returned empty when eventParams is null.
     */
    public static Map<String, Object> buildMiscParams(EventParams eventParams, Map<String, Object> map) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (eventParams == null) {
            return linkedHashMap;
        }
        putCommonParams(eventParams, linkedHashMap);
        putPushParams(eventParams, linkedHashMap);
        return linkedHashMap;
    }

    /**
     * Same steps as buildMiscParams: common params, then push params, into a new map, with the map
     * argument unused.
     */
    public static Map<String, Object> buildBaseParams(EventParams eventParams, Map<String, Object> map) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (eventParams == null) {
            return linkedHashMap;
        }
        putCommonParams(eventParams, linkedHashMap);
        putPushParams(eventParams, linkedHashMap);
        return linkedHashMap;
    }

    /**
     * Params of the push_click event: the common params, then the push params, put into the given
     * map (a new one when it is null).
     */
    public static Map<String, Object> buildPushClickParams(EventParams eventParams, Map<String, Object> map) {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        if (eventParams == null) {
            return map;
        }
        putCommonParams(eventParams, map);
        // Push params run after common params, so push's topic_id, whose default is the sentinel,
        // falls back to the topic_id that common params already stored.
        putPushParams(eventParams, map);
        return map;
    }

    /**
     * Same steps as buildMiscParams, again with the map argument unused.
     */
    public static Map<String, Object> buildFeedParams(EventParams eventParams, Map<String, Object> map) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (eventParams == null) {
            return linkedHashMap;
        }
        putCommonParams(eventParams, linkedHashMap);
        putPushParams(eventParams, linkedHashMap);
        return linkedHashMap;
    }

    /**
     * The map argument is unused, and follow_source is read from the params key source. The common
     * params, when requested, come last, so their shared keys fall back to values written here;
     * for example, a topic_id of "0" stored here replaces common params' own default of "".
     */
    public static Map<String, Object> buildFollowParams(EventParams eventParams, Map<String, Object> map, boolean withCommonParams) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (eventParams == null) {
            return linkedHashMap;
        }
        putLongParamSameKey(eventParams, linkedHashMap, "media_id", -1024L);
        putStringParam(eventParams, linkedHashMap, "follow_source", "source", "BLAME_SAMDOE");
        putStringParamSameKey(eventParams, linkedHashMap, "topic_id", "0");
        putStringParamSameKey(eventParams, linkedHashMap, "category_name", "BLAME_SAMDOE");
        putStringParamSameKey(eventParams, linkedHashMap, "view_tab", "BLAME_SAMDOE");
        // login_status is an int, so it is written even when only the default 0 applies.
        putIntParamSameKey(eventParams, linkedHashMap, "login_status", 0);
        if (withCommonParams) {
            putCommonParams(eventParams, linkedHashMap);
        }
        return linkedHashMap;
    }

    /**
     * Fills the caller's map, or a new one, with category params only. The click_related check
     * reads enter_from from this map, so a caller's map that already holds click_related keeps
     * category_name and view_tab out.
     */
    public static Map<String, Object> buildCategoryParams(EventParams eventParams, Map<String, Object> map) {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        if (eventParams == null) {
            return map;
        }
        putCategoryParams(eventParams, map);
        return map;
    }

    /**
     * The map argument is unused; video common params already include the common and category
     * params.
     */
    public static Map<String, Object> buildVideoBaseParams(EventParams eventParams, Map<String, Object> map) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (eventParams == null) {
            return linkedHashMap;
        }
        putVideoCommonParams(eventParams, linkedHashMap);
        return linkedHashMap;
    }

    /**
     * Produces the same content as buildVideoBaseParams.
     */
    public static Map<String, Object> buildVideoBriefParams(EventParams eventParams, Map<String, Object> map) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (eventParams == null) {
            return linkedHashMap;
        }
        putVideoCommonParams(eventParams, linkedHashMap);
        return linkedHashMap;
    }

    public static Map<String, Object> buildFullscreenVideoParams(EventParams eventParams, Map<String, Object> map) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (eventParams == null) {
            return linkedHashMap;
        }
        putVideoCommonParams(eventParams, linkedHashMap);
        // is_auto_fullscreen is always written; video_play_mode is written only when it is not the
        // sentinel.
        putIntParamSameKey(eventParams, linkedHashMap, "is_auto_fullscreen", 0);
        putStringParamSameKey(eventParams, linkedHashMap, "video_play_mode", "BLAME_SAMDOE");
        return linkedHashMap;
    }

    /**
     * Writes into the caller's map and returns that map untouched when eventParams is null.
     */
    public static Map<String, Object> buildRankParams(EventParams eventParams, Map<String, Object> map) {
        if (eventParams == null) {
            return map;
        }
        putStringParamSameKey(eventParams, map, "topic_id", "0");
        putStringParamSameKey(eventParams, map, "show_part", "BLAME_SAMDOE");
        putStringParamSameKey(eventParams, map, "rank", "BLAME_SAMDOE");
        return map;
    }

    public static Map<String, Object> buildCommentParams(EventParams eventParams, Map<String, Object> map) {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        if (eventParams == null) {
            return map;
        }
        // comment_view_position is read from comment_position, and comment_write_position from
        // position.
        putStringParam(eventParams, map, "comment_view_position", "comment_position", "BLAME_SAMDOE");
        putLongParamSameKey(eventParams, map, "comment_id", -1024L);
        putLongParamSameKey(eventParams, map, "to_comment_id", -1024L);
        putStringParam(eventParams, map, "comment_write_position", "position", "BLAME_SAMDOE");
        // The default text is not the sentinel, so it is not filtered out.
        putStringParamSameKey(eventParams, map, "comment_category", "text");
        return map;
    }

    public static Map<String, Object> buildFavorParams(EventParams eventParams, Map<String, Object> map) {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        if (eventParams == null) {
            return map;
        }
        // Common params go first so that putCategoryParams can see the enter_from they wrote.
        putCommonParams(eventParams, map);
        putCategoryParams(eventParams, map);
        // Only when AppConfig.isBuzz: login_status, the detail type params, and the log_pb string
        // passed to EventMapKtKt.putJsonToMap.
        if (AppConfig.isBuzz) {
            putIntParamSameKey(eventParams, map, "login_status", 0);
            putDetailTypeParams(eventParams, map);
            EventMapKtKt.putJsonToMap(map, eventParams.getString("log_pb"));
        }
        // favor_position is read from position, and is_favorite_banned from is_banned.
        putStringParam(eventParams, map, "favor_position", "position", "BLAME_SAMDOE");
        putIntParam(eventParams, map, "is_favorite_banned", "is_banned", 0);
        return map;
    }

    /**
     * The map argument is unused. impr_id and topic_id are put again after common params, so the
     * values common params stored act as their fallbacks; report_position is read from position.
     */
    public static Map<String, Object> buildReportParams(EventParams eventParams, Map<String, Object> map) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (eventParams == null) {
            return linkedHashMap;
        }
        putCommonParams(eventParams, linkedHashMap);
        putCategoryParams(eventParams, linkedHashMap);
        putDetailTypeParams(eventParams, linkedHashMap);
        putStringParam(eventParams, linkedHashMap, "comment_view_position", "comment_position", "BLAME_SAMDOE");
        putLongParamSameKey(eventParams, linkedHashMap, "impr_id", -1024L);
        putStringParamSameKey(eventParams, linkedHashMap, "topic_id", "0");
        putLongParamSameKey(eventParams, linkedHashMap, "user_id", -1024L);
        putStringParam(eventParams, linkedHashMap, "report_position", "position", "BLAME_SAMDOE");
        return linkedHashMap;
    }

    /**
     * eventParams must be non-null because it is dereferenced directly. The img_viewer check reads
     * the params rather than the map, so pic_ind and viewer_from are added only when the params
     * themselves hold img_viewer.
     */
    public static void putDetailTypeParams(EventParams eventParams, Map<String, Object> map) {
        putStringParamSameKey(eventParams, map, "detail_type", "BLAME_SAMDOE");
        if ("img_viewer".equals(eventParams.getString("detail_type", "BLAME_SAMDOE"))) {
            putIntParamSameKey(eventParams, map, "pic_ind", 0);
            putStringParamSameKey(eventParams, map, "viewer_from", "BLAME_SAMDOE");
        }
    }

    public static void putTopicTagParams(EventParams eventParams, Map<String, Object> map) {
        if (eventParams == null) {
            return;
        }
        // topic_tag is copied only when the params hold a non-empty one; the other four keys
        // follow the usual sentinel and -1024 filtering.
        if (!TextUtils.isEmpty(eventParams.getString("topic_tag"))) {
            putStringParamSameKey(eventParams, map, "topic_tag", "BLAME_SAMDOE");
        }
        putLongParamSameKey(eventParams, map, "has_admin", -1024L);
        putStringParamSameKey(eventParams, map, "recommend_status", "BLAME_SAMDOE");
        putLongParamSameKey(eventParams, map, "source_impr_id", -1024L);
        putStringParamSameKey(eventParams, map, "source_position", "BLAME_SAMDOE");
    }

    public static Map<String, Object> putCategoryParams(EventParams eventParams, Map<String, Object> map) {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        if (eventParams == null) {
            return map;
        }
        // enter_from is read from the map, not the params, so this check takes effect only when an
        // earlier step, such as putCommonParams, put it there.
        if (!"click_related".equals(map.get("enter_from"))) {
            putStringParamSameKey(eventParams, map, "category_name", "BLAME_SAMDOE");
            putStringParamSameKey(eventParams, map, "view_tab", "BLAME_SAMDOE");
        }
        putIntParamSameKey(eventParams, map, "is_fullscreen", 0);
        // After putCommonParams, topic_id may already hold "", and that value, not "0", is then
        // passed as the fallback.
        putStringParamSameKey(eventParams, map, "topic_id", "0");
        putIntParamSameKey(eventParams, map, "topic_class", -1);
        return map;
    }

    /**
     * Runs common params, category params, the video fields and then the detail type, all into one
     * map, so each later helper falls back to what earlier ones wrote for a shared key.
     */
    public static Map<String, Object> putVideoCommonParams(EventParams eventParams, Map<String, Object> map) {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        if (eventParams == null) {
            return map;
        }
        putCommonParams(eventParams, map);
        putCategoryParams(eventParams, map);
        // video_position is read from the params key position.
        putStringParam(eventParams, map, "video_position", "position", "BLAME_SAMDOE");
        putStringParamSameKey(eventParams, map, "video_site", "BLAME_SAMDOE");
        putStringParamSameKey(eventParams, map, "media_player_type", "BLAME_SAMDOE");
        putStringParamSameKey(eventParams, map, "rd_video_codec", "BLAME_SAMDOE");
        putLongParamSameKey(eventParams, map, "article_video_duration", -1024L);
        putStringParamSameKey(eventParams, map, "video_player_type", "BLAME_SAMDOE");
        putIntParamSameKey(eventParams, map, "multiple_url_count", 0);
        putLongParamSameKey(eventParams, map, "video_cache_size", -1024L);
        // The defaults Not and -2048 match no filtered value, so they are written instead of
        // skipped.
        putStringParamSameKey(eventParams, map, "is_new_video_card", "Not");
        putIntParamSameKey(eventParams, map, "is_self_homepage", -2048);
        putLongParamSameKey(eventParams, map, "source_impr_id", -1024L);
        putStringParamSameKey(eventParams, map, "source_position", "BLAME_SAMDOE");
        putDetailTypeParams(eventParams, map);
        return map;
    }

    public static Map<String, Object> putCommonParams(EventParams eventParams, Map<String, Object> map) {
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        if (eventParams == null) {
            return map;
        }
        putStringParamSameKey(eventParams, map, "log_pb", "BLAME_SAMDOE");
        putLongParamSameKey(eventParams, map, "impr_id", -1024L);
        putLongParamSameKey(eventParams, map, "group_id", -1024L);
        putLongParamSameKey(eventParams, map, "item_id", -1024L);
        // Reposts store their class under repost_article_class and add the root fields; other
        // items use article_class.
        if (eventParams.getBoolean("is_repost_article_class", false)) {
            putStringParam(eventParams, map, "repost_article_class", "article_class", "BLAME_SAMDOE");
            putStringParamSameKey(eventParams, map, "root_article_class", "BLAME_SAMDOE");
            putLongParamSameKey(eventParams, map, "root_gid", -1024L);
            putIntParamSameKey(eventParams, map, "repost_level", 0);
        } else {
            putStringParamSameKey(eventParams, map, "article_class", "BLAME_SAMDOE");
        }
        putIntParamSameKey(eventParams, map, "with_link", 0);
        putStringParamSameKey(eventParams, map, "article_sub_class", "BLAME_SAMDOE");
        putLongParamSameKey(eventParams, map, "media_id", -1024L);
        putStringParamSameKey(eventParams, map, "media_name", "BLAME_SAMDOE");
        putStringParamSameKey(eventParams, map, "enter_from", "BLAME_SAMDOE");
        putIntParamSameKey(eventParams, map, "with_hot_comment", 0);
        // media_label is read from a differently named params key.
        putStringParam(eventParams, map, "media_label", "##__jsonString_media_label", "BLAME_SAMDOE");
        putIntParamSameKey(eventParams, map, "pic_cnt", 0);
        putIntParamSameKey(eventParams, map, "is_wtt", 0);
        // The empty-string default is not the sentinel, so a missing topic_id is not dropped here
        // the way other missing strings are.
        putStringParamSameKey(eventParams, map, "topic_id", "");
        putIntParamSameKey(eventParams, map, "topic_class", -1);
        // repost_level and root_gid are put again on both branches. putLongParam reuses only a
        // Long, so the Integer repost_level from the repost branch is not its fallback, and any
        // value other than -1024 replaces that Integer.
        putLongParamSameKey(eventParams, map, "repost_level", -1024L);
        putLongParamSameKey(eventParams, map, "root_gid", -1024L);
        putLongParamSameKey(eventParams, map, "super_topic_id", -1024L);
        putIntParamSameKey(eventParams, map, "is_followed", 0);
        putStringParamSameKey(eventParams, map, "team_id", "BLAME_SAMDOE");
        putPoiLocationParams(eventParams, map);
        return map;
    }

    /**
     * eventParams must be non-null because it is dereferenced directly. Each key is copied only
     * when the params hold a non-empty value.
     */
    public static void putPoiLocationParams(EventParams eventParams, Map<String, Object> map) {
        if (!TextUtils.isEmpty(eventParams.getString("poi_id", ""))) {
            putStringParam(eventParams, map, "poi_id", "poi_id", "");
        }
        if (!TextUtils.isEmpty(eventParams.getString("location", ""))) {
            putStringParam(eventParams, map, "location", "location", "");
        }
    }

    /**
     * Works in the opposite direction to the put helpers: it writes an item's fields into
     * eventParams. A null item removes group_id and item_id. Any non-Article removes the keys
     * listed at the end, while author_id, topic_class, is_wtt, author_type, root_gid and
     * repost_level stay as they were.
     */
    public static void putItemIdInfo(EventParams eventParams, ItemIdInfo itemIdInfo) {
        if (eventParams == null) {
            return;
        }
        if (itemIdInfo != null) {
            eventParams.putLong("group_id", itemIdInfo.mGroupId);
            eventParams.putLong("item_id", itemIdInfo.mItemId);
        } else {
            eventParams.remove("group_id");
            eventParams.remove("item_id");
        }
        if (itemIdInfo instanceof Article) {
            Article article = (Article) itemIdInfo;
            eventParams.putLong("media_id", article.mMediaId);
            eventParams.putString("media_name", article.mSource, false);
            eventParams.putString("article_class", article.mArticleClass, false);
            eventParams.putString("article_sub_class", article.mArticleSubClass, false);
            eventParams.putString("author_id", article.mAuthorId, false);
            // An empty mImprId leaves any impr_id already in the params.
            if (!TextUtils.isEmpty(article.mImprId)) {
                eventParams.putString("impr_id", article.mImprId, false);
            }
            eventParams.putString("log_pb", article.mLogPb, false);
            // Scales duration by 1000 and truncates; for example, 2.5 becomes 2500.
            eventParams.putLong("video_duration", (long) (article.mVideo.duration * 1000.0d));
            // On Buzz, topic_id comes from the topic list and topic_class is left alone.
            // Otherwise, forum ids from the rich span win with class 1, then topic ids with class
            // 3, and failing both, topic 0 with class -1.
            if (AppConfig.isBuzz) {
                eventParams.putString("topic_id", BuzzEventParams.joinTopicIds(article.mTopicList), false);
            } else {
                String joinForumIds = BuzzEventParams.joinForumIds(article.mRichSpan);
                if (!joinForumIds.equals("0")) {
                    eventParams.putString("topic_id", joinForumIds, false);
                    eventParams.putInt("topic_class", 1);
                } else if (article.hasTopics()) {
                    eventParams.putString("topic_id", BuzzEventParams.joinTopicIds(article.mTopicList), false);
                    eventParams.putInt("topic_class", 3);
                } else {
                    eventParams.putString("topic_id", "0", false);
                    eventParams.putInt("topic_class", -1);
                }
            }
            eventParams.putInt("with_hot_comment", article.hasGodComments() ? 1 : 0);
            if (article.authorVerifyInfo != null) {
                eventParams.putString("author_type", article.authorVerifyInfo.auth_type, false);
            }
            eventParams.putInt("is_wtt", ArticleKtKt.isKol(article) ? 1 : 0);
            // For reposts, root_gid is the reposted article's group id, or the article's own group
            // id when mRepostArticle is null.
            if (ArticleKtKt.isRepost(article)) {
                if (article.mRepostArticle != null) {
                    eventParams.putLong("root_gid", article.mRepostArticle.mGroupId);
                } else {
                    eventParams.putLong("root_gid", article.mGroupId);
                }
                eventParams.putLong("repost_level", article.mRepostLevel);
                return;
            }
            return;
        }
        eventParams.remove("media_id");
        eventParams.remove("media_name");
        eventParams.remove("article_class");
        eventParams.remove("article_sub_class");
        eventParams.remove("impr_id");
        eventParams.remove("log_pb");
        eventParams.remove("video_duration");
        eventParams.remove("topic_id");
        eventParams.remove("with_hot_comment");
    }

    /**
     * The map is written directly, so it must be non-null whenever eventParams is. Here topic_id
     * defaults to the sentinel, so with no value in the params or the map it is skipped.
     */
    public static Map<String, Object> putPushParams(EventParams eventParams, Map<String, Object> map) {
        if (eventParams == null) {
            return map;
        }
        putLongParamSameKey(eventParams, map, "message_id", -1024L);
        putIntParamSameKey(eventParams, map, "is_local_push", 0);
        putIntParamSameKey(eventParams, map, "is_delay_show", 0);
        putIntParamSameKey(eventParams, map, "screen_islandscape", 0);
        putStringParamSameKey(eventParams, map, "screen_status", "BLAME_SAMDOE");
        putIntParamSameKey(eventParams, map, "has_image_url", 0);
        putIntParamSameKey(eventParams, map, "has_image", 0);
        putIntParamSameKey(eventParams, map, "media_play", 0);
        putStringParamSameKey(eventParams, map, "push_article_class", "BLAME_SAMDOE");
        putStringParamSameKey(eventParams, map, "push_article_type", "BLAME_SAMDOE");
        putStringParamSameKey(eventParams, map, "topic_id", "BLAME_SAMDOE");
        putStringParamSameKey(eventParams, map, "open_schema", "BLAME_SAMDOE");
        // The push_log_pb entries are copied last, so they overwrite any same-named keys written
        // above.
        putJsonParams(eventParams, map, "push_log_pb");
        return map;
    }

    // Copies every entry of the JSON object stored under the key into the map.
    public static void putJsonParams(EventParams eventParams, Map<String, Object> map, String key) {
        // A missing or empty string copies nothing. Any failure, including a parse error, is
        // reported through ExceptionReporter and swallowed, and entries copied before the failure
        // stay in the map.
        try {
            String json = eventParams.getString(key);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    map.put(next, jsonObject.opt(next));
                }
            }
        } catch (Throwable throwable) {
            ExceptionReporter.reportException(throwable);
        }
    }

    /**
     * The SameKey helpers read the params key and write the map key under the same name.
     */
    public static void putIntParamSameKey(EventParams eventParams, Map<String, Object> map, String key, Integer defaultValue) {
        putIntParam(eventParams, map, key, key, defaultValue);
    }

    public static void putLongParamSameKey(EventParams eventParams, Map<String, Object> map, String key, Long defaultValue) {
        putLongParam(eventParams, map, key, key, defaultValue);
    }

    public static void putStringParamSameKey(EventParams eventParams, Map<String, Object> map, String key, String defaultValue) {
        putStringParam(eventParams, map, key, key, defaultValue);
    }

    // The sentinel default marks a missing value that is not reported.
    public static void putStringParam(EventParams eventParams, Map<String, Object> map, String paramKey, String mapKey, String defaultValue) {
        // A String already in the map under mapKey becomes the fallback, and values of other types
        // are ignored. For example, with topic_id "" in the map and a default of "0", getString
        // receives "".
        Object current = map.get(mapKey);
        String fallback = defaultValue;
        if (current instanceof String) {
            fallback = (String) current;
        }
        String value = eventParams.getString(paramKey, fallback);
        if (!"BLAME_SAMDOE".equals(value)) {
            map.put(mapKey, value);
        }
    }

    public static void putIntParam(EventParams eventParams, Map<String, Object> map, String paramKey, String mapKey, Integer defaultValue) {
        Object current = map.get(mapKey);
        // Ints have no filtered value, so one is always put. The fallback is an Integer already in
        // the map, else defaultValue; a Long or String under the key is not used as a fallback and
        // is overwritten.
        map.put(mapKey, eventParams.getInt(paramKey, (current instanceof Integer ? (Integer) current : defaultValue).intValue()));
    }

    // -1024 marks a missing value that is not reported.
    public static void putLongParam(EventParams eventParams, Map<String, Object> map, String paramKey, String mapKey, Long defaultValue) {
        // Only a Long in the map is reused as the fallback. Returning on -1024 leaves any existing
        // entry as it was rather than removing it.
        Object current = map.get(mapKey);
        long value = eventParams.getLong(paramKey, (current instanceof Long ? (Long) current : defaultValue).longValue());
        if (-1024L == value) {
            return;
        }
        map.put(mapKey, value);
    }
}
