/*
 * Defines the payloads for analytics events as plain classes whose public fields Gson's
 * SerializedName annotations map to JSON keys, and event classes return their event name from
 * getTagName. Many classes extend V3Event and some extend AbstractEventParams. Shared field groups
 * sit in abstract bases such as the media, login and video event bases, so a subclass carries its
 * own fields plus every inherited one. A few constructors copy selected values out of an
 * EventParams into an ordered map and pass it to the inherited combineMapV3; LoginEventBase does
 * this through the static putStatisticField helper. Static lookup tables translate launch-method
 * names, and StatisticActionRefs copies page-position constants out of DetailActionRegistry when
 * it is first initialized.
 */
package com.ss.android.framework.statistic.event;

import com.google.gson.annotations.SerializedName;
import com.ss.android.detailaction.PagePosition;
import com.ss.android.framework.statistic.DetailActionRegistry;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.kit.LogConfig;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatisticEventUtils {
    public static final String TAG = "l";

    /**
     * Looks up key and returns its value, or null when the key is absent. A key that is present
     * but mapped to null also yields null, so callers cannot tell the two cases apart from the
     * result. For example, passing LaunchLog.LAUNCH_METHOD_MAP with "dynamic_link" returns null,
     * because that value of EnterLaunch.LAUNCH_METHOD_BY_APP_NAME has no entry in the LaunchLog
     * table. A null map throws NullPointerException at the containsKey call.
     */
    public static String getMapValue(Map<String, String> map, String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        } else {
            // Only the miss branch reaches this call, and its result is discarded, so it does not
            // affect the value returned.
            LogConfig.isLoggable();
            return null;
        }
    }

    /**
     * Copies one field from event2 into map under the same key, but only when getString returns
     * non-null. A field missing from event2 therefore leaves map without that key instead of
     * mapping it to null. An existing entry under field is overwritten by a non-null value and
     * kept otherwise. event2 must not be null, since getString is called on it unconditionally.
     */
    public static void putStatisticField(EventParams event2, Map<String, Object> map, String field) {
        String value = event2.getString(field);
        if (value != null) {
            map.put(field, value);
        }
    }

    /**
     * Shared fields for media-related events. It is abstract and declares no getTagName, so it is
     * instantiated only through subclasses such as RtUnfollow, which supply the tag.
     */
    public abstract static class BaseMediaEvent extends V3Event {
        /**
         * Gson writes each field under its SerializedName key, not the Java name. Renaming a Java
         * field leaves the output key unchanged, while editing the annotation changes the key that
         * receivers see.
         */
        @SerializedName("source")
        public String mSource;
        @SerializedName("position")
        public String mPosition;
        @SerializedName("media_id")
        public String mMediaId;
        /**
         * The video event base declares the same key video_direct_type. The two hierarchies are
         * separate, so neither class sees the other's field.
         */
        @SerializedName("video_direct_type")
        public String mVideoDirectType;

        public BaseMediaEvent() {
        }
    }

    /**
     * Not final, and getTagName is overridable. RtMediaReport does not override it, so that
     * subclass is reported under the rt_report tag with its two extra fields added.
     */
    public static class RtReport extends V3Event {
        @SerializedName("comment_id")
        public String commentId;
        /**
         * topicId and imprId are primitive longs, so they always carry a value, 0 when unassigned,
         * whereas a String field left unassigned stays null.
         */
        @SerializedName("topic_id")
        public long topicId;
        @SerializedName("report_type")
        public String mReportType;
        @SerializedName("submit_type")
        public String mSubmitType;
        @SerializedName("article_report_reasons")
        public String mArticleReportReason;
        /**
         * impr_id is numeric here but a String in NotifyEntranceClick, so the same key carries
         * different JSON types depending on the event.
         */
        @SerializedName("impr_id")
        public long imprId;

        public RtReport() {
        }

        @Override
        public String getTagName() {
            return "rt_report";
        }
    }

    /**
     * Inherits source, position, media_id and video_direct_type from BaseMediaEvent and adds
     * media_name.
     */
    public static final class RtUnfollow extends BaseMediaEvent {
        @SerializedName("media_name")
        public String mMediaName;

        public RtUnfollow() {
        }

        @Override
        public final String getTagName() {
            return "rt_unfollow";
        }
    }

    /**
     * Gson refuses to handle a class in which two fields, inherited ones included, share one
     * serialized name. media_id and user_id here must therefore stay distinct from every key
     * declared higher up the chain, including those of RtReport.
     */
    public static final class RtMediaReport extends RtReport {
        @SerializedName("media_id")
        public String mMediaId;
        @SerializedName("user_id")
        public String mUserId;

        public RtMediaReport() {
        }
    }

    /**
     * Extends AbstractEventParams rather than V3Event, like EditName, and carries the same result
     * and log_extra pair.
     */
    public static final class EditProfilePhoto extends AbstractEventParams {
        @SerializedName("result")
        public String result;
        @SerializedName("log_extra")
        public String logextra;

        public EditProfilePhoto() {
        }

        @Override
        public final String getTagName() {
            return "edit_profile_photo";
        }
    }

    /**
     * errorCode is a primitive int, so it always has a value and reads 0 unless assigned, while
     * result stays null until set.
     */
    public static final class ModifyUserProfileResult extends V3Event {
        @SerializedName("result")
        public String result;
        @SerializedName("error_code")
        public int errorCode;

        public ModifyUserProfileResult() {
        }

        @Override
        public final String getTagName() {
            return "modify_user_profile_result";
        }
    }

    /**
     * Pairs a type string with a result string for a single profile item; both stay null until the
     * caller assigns them.
     */
    public static final class ModifyUserProfileItemResult extends V3Event {
        @SerializedName("type")
        public String type;
        @SerializedName("result")
        public String result;

        public ModifyUserProfileItemResult() {
        }

        @Override
        public final String getTagName() {
            return "modify_user_profile_item_result";
        }
    }

    /**
     * Same shape as EditProfilePhoto, with result and log_extra, reported under edit_name instead.
     */
    public static final class EditName extends AbstractEventParams {
        @SerializedName("result")
        public String result;
        @SerializedName("log_extra")
        public String logextra;

        public EditName() {
        }

        @Override
        public final String getTagName() {
            return "edit_name";
        }
    }

    /**
     * Carries every field of StatEvents.RtFavouriteEvent unchanged. Only the tag differs, so the
     * favourite and unfavourite events share one payload shape.
     */
    public static final class RtUnfavourite extends StatEvents.RtFavouriteEvent {
        public RtUnfavourite() {
        }

        @Override
        public final String getTagName() {
            return "rt_unfavourite";
        }
    }

    /**
     * launch_method is filled in by callers. The static table below is a lookup they can use to
     * translate a method name before assigning it; this class never consults the table itself.
     */
    public static final class LaunchLog extends V3Event {
        @SerializedName("launch_method")
        public String mLaunchMethod;
        /**
         * A plain, publicly reachable HashMap filled once at class initialization. It is keyed by
         * short launch-method names and gives the value to report. A name with no entry, such as
         * dynamic_link, yields null from get or getMapValue.
         */
        public static final Map<String, String> LAUNCH_METHOD_MAP = new HashMap();

        public LaunchLog() {
        }

        @Override
        public final String getTagName() {
            return "launch_log";
        }

        static {
            // Runs once when LaunchLog is initialized. It must stay after the field declaration,
            // because static initializers run in textual order and the map exists only once the
            // field initializer has run. Three entries translate to a different string
            // (click_news_notify, deep_link, share_page_link); the other three map to themselves.
            LAUNCH_METHOD_MAP.put("enter_launch", "enter_launch");
            // Chained with EnterLaunch.LAUNCH_METHOD_BY_APP_NAME, the label "Click Notification"
            // gives click_news_notify there, and this entry turns that into
            // click_push_news_notify.
            LAUNCH_METHOD_MAP.put("click_news_notify", "click_push_news_notify");
            LAUNCH_METHOD_MAP.put("deep_link", "click_wap_deep_link_default");
            LAUNCH_METHOD_MAP.put("share_page_link", "click_scheme_default");
            LAUNCH_METHOD_MAP.put("click_lock_screen", "click_lock_screen");
            LAUNCH_METHOD_MAP.put("app_indexing", "app_indexing");
        }
    }

    public static final class EnterLaunch extends V3Event {
        @SerializedName("launch_method")
        public String mLaunchMethod;
        @SerializedName("land_page")
        public String mLandPage;
        @SerializedName("badge_number")
        public int mBadgeNumber;
        /**
         * Keys are human-readable launch labels and values are short method names. Six of the nine
         * values are keys of LaunchLog.LAUNCH_METHOD_MAP; click_system_search_result, dynamic_link
         * and app_shortcut are not.
         */
        public static final Map<String, String> LAUNCH_METHOD_BY_APP_NAME = new HashMap();
        /**
         * Starts empty and no static block fills it, so any entries are put in by callers at run
         * time.
         */
        public static final Map<String, String> PENDING_LAUNCH_MAP = new HashMap();

        public EnterLaunch() {
        }

        @Override
        public final String getTagName() {
            return "enter_launch";
        }

        static {
            // Lookups are exact and case-sensitive: "Click App" maps to enter_launch, but "click
            // app" returns null. The click_lock_screen key already uses the short form and maps to
            // itself, unlike the labels around it.
            LAUNCH_METHOD_BY_APP_NAME.put("Click App", "enter_launch");
            LAUNCH_METHOD_BY_APP_NAME.put("Click Notification", "click_news_notify");
            LAUNCH_METHOD_BY_APP_NAME.put("Click System Search Result", "click_system_search_result");
            LAUNCH_METHOD_BY_APP_NAME.put("Deep Link", "deep_link");
            LAUNCH_METHOD_BY_APP_NAME.put("Share Page Link", "share_page_link");
            LAUNCH_METHOD_BY_APP_NAME.put("click_lock_screen", "click_lock_screen");
            LAUNCH_METHOD_BY_APP_NAME.put("App Indexing", "app_indexing");
            LAUNCH_METHOD_BY_APP_NAME.put("Dynamic Link", "dynamic_link");
            LAUNCH_METHOD_BY_APP_NAME.put("App Shortcut", "app_shortcut");
        }
    }

    /**
     * Reports storage and memory figures. Every field is a primitive long, so each is always
     * written, and an unmeasured figure cannot be told apart from a real 0.
     */
    public static final class DiskSize extends V3Event {
        @SerializedName("sdcard_private_size")
        public long sdcardPrivateSize;
        @SerializedName("sdcard_private_files_size")
        public long sdcardPrivateFileSize;
        @SerializedName("sdcard_private_cache_size")
        public long sdcardPrivateCacheSize;
        @SerializedName("sdcard_private_offline_feed_size")
        public long sdcardPrivateOfflineFeedSize;
        @SerializedName("sdcard_private_offline_webcast_size")
        public long sdcardPrivateOfflineWebCastSize;
        @SerializedName("sdcard_private_offline_cricket_size")
        public long sdcardPrivateOfflineCricketSize;
        @SerializedName("sdcard_private_offline_fission_size")
        public long sdcardPrivateOfflineFissionSize;
        @SerializedName("sdcard_private_offline_size")
        public long sdcardPrivateOfflineSize;
        @SerializedName("internal_size")
        public long internalSize;
        @SerializedName("internal_files_size")
        public long internalFileSize;
        @SerializedName("internal_files_res_size")
        public long internalFileResSize;
        @SerializedName("internal_sp_size")
        public long internalSpSize;
        @SerializedName("internal_db_size")
        public long internalDbSize;
        @SerializedName("internal_so_size")
        public long internalSoSize;
        @SerializedName("internal_cache_size")
        public long internalCacheSize;
        @SerializedName("internal_cache_org_webview_size")
        public long internalCacheOrgWebviewSize;
        @SerializedName("internal_cache_music_size")
        public long internalCacheMusicSize;
        @SerializedName("internal_cache_tbcache_size")
        public long internalCacheTbcacheSize;
        @SerializedName("internal_cache_hashedimages_size")
        public long internalCacheHashedimagesSize;
        @SerializedName("internal_webview_size")
        public long internalWebviewSize;
        @SerializedName("internal_vemodel_size")
        public long internalVemodelSize;
        @SerializedName("internal_files_concat_size")
        public long internalFileConcatSize;
        @SerializedName("internal_files_effect_size")
        public long internalFileEffectSize;
        @SerializedName("internal_files_effect_res_size")
        public long internalFileEffectResSize;
        @SerializedName("internal_files_effect_model_size")
        public long internalFileEffectModelSize;
        @SerializedName("internal_files_record_size")
        public long internalFileRecordSize;
        @SerializedName("internal_files_segments_size")
        public long internalFileSegmentsSize;
        /**
         * The Java field name differs from its key: the total is written as size.
         */
        @SerializedName("size")
        public long mStorageUsedTotal;
        @SerializedName("storage_used_data")
        public long mStorageUsedData;
        @SerializedName("storage_used_cache")
        public long mStorageUsedCache;
        @SerializedName("rom_total_size")
        public long romTotalSize;
        @SerializedName("rom_free_size")
        public long romFreeSize;
        @SerializedName("ram_size")
        public long ramSize;

        /**
         * Sets only the six summary figures; the other 27 size fields stay 0 until the caller
         * assigns them after construction. There is no no-argument constructor, so creating the
         * event always requires all six values.
         */
        public DiskSize(long storageUsedTotal, long storageUsedData, long storageUsedCache, long romTotalSize, long romFreeSize, long ramSize) {
            this.mStorageUsedTotal = storageUsedTotal;
            this.mStorageUsedData = storageUsedData;
            this.mStorageUsedCache = storageUsedCache;
            this.romTotalSize = romTotalSize;
            this.romFreeSize = romFreeSize;
            this.ramSize = ramSize;
        }

        @Override
        public final String getTagName() {
            return "disk_size";
        }
    }

    public static final class DownloadResult extends V3Event {
        @SerializedName("result")
        public String mResult;

        public DownloadResult() {
        }

        @Override
        public final String getTagName() {
            return "download_result";
        }
    }

    /**
     * Reports two locale strings side by side with a position string; all three stay null until
     * assigned.
     */
    public static final class AppLogInitLocale extends V3Event {
        @SerializedName("app_locale")
        public String mApplocale;
        @SerializedName("applog_locale")
        public String mApploglocale;
        @SerializedName("position")
        public String position;

        public AppLogInitLocale() {
        }

        @Override
        public final String getTagName() {
            return "applog_init_locale";
        }
    }

    /**
     * Every field is a reference type, so any field left unassigned is null. mTimeAfterStart is a
     * boxed Long rather than a long, which lets an unknown time stay null instead of reading 0.
     */
    public static final class DeferredAppLink extends V3Event {
        @SerializedName("status")
        public String mStatus;
        @SerializedName("api_from")
        public String mApiFrom;
        @SerializedName("open_url")
        public String mOpenUrl;
        @SerializedName("campaign_channel_id")
        public String mCompaignChannelId;
        @SerializedName("campaign_group_id")
        public String mCompaignGroupid;
        @SerializedName("campaign_extra")
        public String mCompaignExtra;
        @SerializedName("campaign_search_query")
        public String mCompaignSearchQuery;
        @SerializedName("time_after_start")
        public Long mTimeAfterStart;
        @SerializedName("source")
        public String mSource;

        public DeferredAppLink() {
        }

        @Override
        public final String getTagName() {
            return "deferred_app_link";
        }
    }

    /**
     * StoragePermissionResult repeats this class's position key and adds result; the two classes
     * share no base beyond V3Event.
     */
    public static final class StoragePermissionShow extends V3Event {
        @SerializedName("position")
        public String position;

        public StoragePermissionShow() {
        }

        @Override
        public final String getTagName() {
            return "storage_permission_show";
        }
    }

    public static final class StoragePermissionResult extends V3Event {
        @SerializedName("position")
        public String position;
        @SerializedName("result")
        public String result;

        public StoragePermissionResult() {
        }

        @Override
        public final String getTagName() {
            return "storage_permission_result";
        }
    }

    /**
     * Both fields are strings that stay null until set; their Java names match their keys.
     */
    public static final class TopicSquareExploreMoreClick extends V3Event {
        @SerializedName("category")
        public String category;
        @SerializedName("name")
        public String name;

        public TopicSquareExploreMoreClick() {
        }

        @Override
        public final String getTagName() {
            return "topic_square_explore_more_click";
        }
    }

    public static final class UgcEntranceClick extends V3Event {
        @SerializedName("publish_type")
        public String publishType;

        public UgcEntranceClick() {
        }

        @Override
        public final String getTagName() {
            return "ugc_entrance_click";
        }
    }

    /**
     * Declares no fields of its own, so only the tag and whatever the superclass contributes
     * describe the event.
     */
    public static final class NotifySettingsEnter extends V3Event {
        public NotifySettingsEnter() {
        }

        @Override
        public final String getTagName() {
            return "notify_settings_enter";
        }
    }

    /**
     * login_status is a primitive int and so always present, reading 0 unless set, while the badge
     * count is kept as a String.
     */
    public static final class NotifyEntranceClick extends V3Event {
        @SerializedName("impr_id")
        public String mImprId;
        @SerializedName("enter_by")
        public String mEnterBy;
        @SerializedName("login_status")
        public int mLoginStatus;
        @SerializedName("notify_entrance_badge_count")
        public String mNotifyEntranceBadgeCount;

        public NotifyEntranceClick() {
        }

        @Override
        public final String getTagName() {
            return "notify_entrance_click";
        }
    }

    /**
     * Mixes a primitive stage_level, which reads 0 when unset, with a boxed interests_count that
     * stays null until assigned.
     */
    public static final class AlertClick extends V3Event {
        @SerializedName("alert_id")
        public String mAlertId;
        @SerializedName("choose")
        public String choose;
        @SerializedName("stage_level")
        public int mStageLevel;
        @SerializedName("interests_count")
        public Integer interests_count;
        @SerializedName("interests_choose")
        public String interest_choose;

        public AlertClick() {
        }

        @Override
        public final String getTagName() {
            return "alert_click";
        }
    }

    /**
     * Shares alert_id and stage_level with AlertClick and adds alert_type. The two classes are
     * independent, so a change to one does not reach the other.
     */
    public static final class AlertShow extends V3Event {
        @SerializedName("alert_type")
        public String mAlertType;
        @SerializedName("alert_id")
        public String mAlertId;
        @SerializedName("stage_level")
        public int mStageLevel;

        public AlertShow() {
        }

        @Override
        public final String getTagName() {
            return "alert_show";
        }
    }

    public static final class ArticleCommentIconClick extends V3Event {
        @SerializedName("enter_from")
        public String enter_from;
        @SerializedName("position")
        public String position;

        public ArticleCommentIconClick() {
        }

        @Override
        public final String getTagName() {
            return "article_comment_icon_click";
        }
    }

    /**
     * Base for login events. It holds article and entry context fields and, at construction, can
     * merge four values from an EventParams through combineMapV3. Both subclasses below pass their
     * EventParams straight through to this constructor.
     */
    public static abstract class LoginEventBase extends V3Event {
        @SerializedName("article_class")
        public String mArticleClass;
        @SerializedName("login_from")
        public String mLoginFrom;
        @SerializedName("group_id")
        public String mGroupId;
        @SerializedName("item_id")
        public String mItemId;
        @SerializedName("article_sub_class")
        public String mArticleSubClass;
        @SerializedName("category_name")
        public String mCategoryName;

        /**
         * With a null event the whole body is skipped and no map is merged, so only the declared
         * fields, all null until assigned, describe the login context.
         */
        public LoginEventBase(EventParams event) {
            if (event != null) {
                // A LinkedHashMap keeps insertion order, so the merged entries arrive in the order
                // enter_from, oppo, page, section. Only entries for which event holds a non-null
                // string are present, so an event holding only page yields a one-entry map.
                LinkedHashMap<String, Object> map = new LinkedHashMap();
                if (event != null) {
                    StatisticEventUtils.putStatisticField(event, map, "enter_from");
                    StatisticEventUtils.putStatisticField(event, map, "oppo");
                    StatisticEventUtils.putStatisticField(event, map, "page");
                    StatisticEventUtils.putStatisticField(event, map, "section");
                }

                // Called once, after all four fields are copied, so combineMapV3 receives the
                // finished map.
                this.combineMapV3(map);
            }
        }
    }

    /**
     * Adds the login platform to the inherited context fields.
     */
    public static final class LoginClick extends LoginEventBase {
        @SerializedName("login_type")
        public String mLoginType;

        public LoginClick(EventParams event2) {
            super(event2);
        }

        @Override
        public final String getTagName() {
            return "login_click";
        }
    }

    /**
     * Records one login attempt's outcome: durations, step and error details. The duration fields
     * other than mDuration are boxed Longs and can stay null, while mDuration always reports a
     * value. mErrorCode is a boxed Integer for the same reason.
     */
    public static final class LoginResult extends LoginEventBase {
        @SerializedName("is_native")
        public int mIsNative;
        @SerializedName("is_continue")
        public int mIsContinue;
        @SerializedName("api_duration")
        public Long mApiDuration;
        @SerializedName("api_continue_duration")
        public Long mApiContinueDuration;
        @SerializedName("duration")
        public long mDuration;
        @SerializedName("token_duration")
        public Long mTokenDuration;
        @SerializedName("result")
        public String mLoginResult;
        @SerializedName("login_type")
        public String mLoginType;
        @SerializedName("error_string")
        public String mErrorString;
        @SerializedName("error_step")
        public String mStep;
        @SerializedName("error_code")
        public Integer mErrorCode;

        public LoginResult(EventParams event2) {
            super(event2);
            // Runs after the base constructor has merged its map and replaces Java's default 0, so
            // a caller that never sets mIsNative reports -1 instead of 0.
            this.mIsNative = -1;
        }

        @Override
        public final String getTagName() {
            return "login_result";
        }

        /**
         * Builds a one-line human-readable summary from result, platform, step, error string,
         * token duration and API duration. String concatenation prints any null among them as the
         * text null rather than failing.
         */
        @Override
        public final String toString() {
            return "登陆结束，结果：" + this.mLoginResult + " 登陆平台：" + this.mLoginType + " 登陆阶段：" + this.mStep + " 登陆错误码：" + this.mErrorString + " TOKEN耗时：" + this.mTokenDuration + " API耗时：" + this.mApiDuration;
        }
    }

    /**
     * Offers two constructors. The no-argument one leaves every field at its default, while the
     * EventParams one also merges view_tab and with_tips into the event.
     */
    public static final class EnterTab extends V3Event {
        @SerializedName("with_tips")
        public int withTip;
        @SerializedName("with_alert")
        public Integer mWithAlert;

        public EnterTab() {
        }

        /**
         * Both values are read with an empty-string default, so the map always holds both keys
         * even when event lacks them. An event holding only view_tab = home gives view_tab=home
         * and an empty with_tips. A null event throws NullPointerException here.
         */
        public EnterTab(EventParams event) {
            Map<String, Object> map = new LinkedHashMap();
            map.put("view_tab", event.getString("view_tab", ""));
            map.put("with_tips", event.getString("with_tips", ""));
            this.combineMapV3(map);
        }

        @Override
        public final String getTagName() {
            return "enter_tab";
        }
    }

    public static final class StayTab extends V3Event {
        @SerializedName("duration")
        public Long mStayTime;
        @SerializedName("with_alert")
        public Integer mWithAlert;
        @SerializedName("with_tips")
        public Integer mWithTips;

        public StayTab() {
        }

        /**
         * Unlike EnterTab, viewTab goes into the map as given, so a null argument is stored as a
         * null value rather than an empty string. duration, with_alert and with_tips are left for
         * the caller to set.
         */
        public StayTab(String viewTab) {
            Map<String, Object> map = new LinkedHashMap();
            map.put("view_tab", viewTab);
            this.combineMapV3(map);
        }

        @Override
        public final String getTagName() {
            return "stay_tab";
        }
    }

    /**
     * Adds playback measurements to the common video fields. All four are boxed, so each stays
     * null until set.
     */
    public abstract static class BaseVideoPlayEvent extends BaseVideoEvent {
        @SerializedName("duration")
        public Long mDuration;
        @SerializedName("percent")
        public Integer mPercent;
        @SerializedName("looping_count")
        public Integer mLoopingCount;
        @SerializedName("current_bitrate")
        public Integer mCurrentBitrate;

        public BaseVideoPlayEvent() {
        }
    }

    /**
     * Shared video fields for the events below. It extends NetworkQualityEvent, so subclasses also
     * carry whatever that class declares. The cache size is a boxed Integer and stays null until
     * set.
     */
    public abstract static class BaseVideoEvent extends NetworkQualityEvent {
        @SerializedName("video_direct_type")
        public String mVideoDirectType;
        @SerializedName("video_cache_size")
        public Integer mVideoCacheSize;
        @SerializedName("video_cache_switch")
        public String mVideoCacheSwitch;
        @SerializedName("video_player_type")
        public String mVideoPlayerType;

        public BaseVideoEvent() {
        }
    }

    /**
     * Through BaseVideoPlayEvent it combines the playback measurements with the common video
     * fields. It adds play_degraded as a primitive int that reads 0 unless assigned.
     */
    public static final class VideoAutoOver extends BaseVideoPlayEvent {
        @SerializedName("play_degraded")
        public int mPlayDegraded;

        public VideoAutoOver() {
        }

        @Override
        public final String getTagName() {
            return "video_auto_over";
        }
    }

    /**
     * error_code is a String here, whereas ModifyUserProfileResult and LoginResult send it as a
     * number. mIsHttps is a primitive int and reads 0 unless set.
     */
    public static final class VideoRefetchInfo extends BaseVideoEvent {
        @SerializedName("is_https")
        public int mIsHttps;
        @SerializedName("rd_video_codec")
        public String mCodecType;
        @SerializedName("error_code")
        public String mErrorCode;

        public VideoRefetchInfo() {
        }

        @Override
        public final String getTagName() {
            return "video_refetch_info";
        }
    }

    public static final class VideoAutoPlay extends BaseVideoEvent {
        @SerializedName("pre_leech_hit")
        public String mPreLeechHit;

        public VideoAutoPlay() {
        }

        @Override
        public final String getTagName() {
            return "video_auto_play";
        }
    }

    /**
     * num is stored in mBitrateNum, a primitive int that reads 0 unless the caller sets it.
     */
    public static final class VideoDefinition extends BaseVideoEvent {
        @SerializedName("definition")
        public String mDefinition;
        @SerializedName("num")
        public int mBitrateNum;
        @SerializedName("definition_action")
        public String mDefinitionAction;

        public VideoDefinition() {
        }

        @Override
        public final String getTagName() {
            return "video_definition";
        }
    }

    /**
     * Both counts are primitive ints, so an event left unassigned reports 0 for each.
     */
    public static final class VideoDegrade extends BaseVideoEvent {
        @SerializedName("auto_degrade")
        public int mAutoCount;
        @SerializedName("manual_degrade")
        public int mManualCount;

        public VideoDegrade() {
        }

        @Override
        public final String getTagName() {
            return "video_degrade";
        }
    }

    /**
     * Gathers error details. The successive-degrade count and end position are boxed so they can
     * stay null, and the string fields stay null until assigned.
     */
    public static final class VideoError extends BaseVideoEvent {
        @SerializedName("error_code")
        public String mErrorCode;
        @SerializedName("error_subcode")
        public String mErrorSubcode;
        @SerializedName("video_url")
        public String mVideoUrl;
        @SerializedName("ip_address")
        public String ipAddress;
        @SerializedName("video_end_position")
        public Float mVideoEndPosition;
        @SerializedName("gps_info")
        public String gpsInfo;
        @SerializedName("successive_degrade")
        public Integer mSuccessiveDegrade;

        public VideoError() {
        }

        @Override
        public final String getTagName() {
            return "video_error";
        }
    }

    /**
     * Carries the same two timing fields, under the same keys, as VideoLoad. They are declared
     * separately in each class rather than in a shared base, so editing one does not change the
     * other.
     */
    public static final class VideoCancel extends BaseVideoEvent {
        @SerializedName("video_ready_time")
        public Double mVideoReadyTime;
        @SerializedName("video_load_time")
        public Double mVideoLoadTime;

        public VideoCancel() {
        }

        @Override
        public final String getTagName() {
            return "video_cancel";
        }
    }

    /**
     * Holds three stall counters as primitive ints, so each reads 0 until assigned.
     */
    public static final class VideoStallUnique extends BaseVideoEvent {
        @SerializedName("stall_count")
        public int mStallCount;
        @SerializedName("stall_count_by_last_position")
        public int mStallCountByLastPosition;
        @SerializedName("stall_count_by_seek")
        public int mStallCountBySeek;

        public VideoStallUnique() {
        }

        /**
         * The summary joins mStallCount and mStallCountBySeek with fixed labels;
         * mStallCountByLastPosition is not included.
         */
        @Override
        public final String toString() {
            return "自然卡顿次数: " + this.mStallCount + " 滑动卡顿次数:" + this.mStallCountBySeek + " ";
        }

        @Override
        public final String getTagName() {
            return "video_stall_unique";
        }
    }

    /**
     * Describes one stall. Every field except stall_result is boxed and stays null until set.
     */
    public static final class VideoStall extends BaseVideoEvent {
        @SerializedName("stall_result")
        public String mStallResult;
        @SerializedName("stall_duration")
        public Double mStallDuration;
        @SerializedName("stall_time")
        public Long mStallTime;
        @SerializedName("current_speed")
        public Double mCurrentSpeed;
        @SerializedName("by_seek")
        public Integer mBySeek;
        @SerializedName("buffer_type")
        public Integer mBufferType;

        public VideoStall() {
        }

        /**
         * Joins mCurrentSpeed, mStallTime and mStallDuration with fixed labels; a null value
         * appears as the text null.
         */
        @Override
        public final String toString() {
            return "视屏卡顿了，当前码率:" + this.mCurrentSpeed + " 卡顿次数: " + this.mStallTime + " 卡顿时长:" + this.mStallDuration;
        }

        @Override
        public final String getTagName() {
            return "video_stall";
        }
    }

    public static final class VideoVolume extends BaseVideoEvent {
        public VideoVolume() {
        }

        @Override
        public final String getTagName() {
            return "video_volume";
        }
    }

    public static final class VideoSeek extends BaseVideoEvent {
        public VideoSeek() {
        }

        @Override
        public final String getTagName() {
            return "video_seek";
        }
    }

    /**
     * mIsReFetch is the only primitive field here, so it always has a value, 0 unless assigned.
     * mHitCache is a boxed Boolean and may be null.
     */
    public static final class VideoLoad extends BaseVideoEvent {
        @SerializedName("video_ready_time")
        public Double mVideoReadyTime;
        @SerializedName("video_load_time")
        public Double mVideoLoadTime;
        @SerializedName("current_speed")
        public Double mCurrentSpeed;
        @SerializedName("hit_cache")
        public Boolean mHitCache;
        @SerializedName("is_refetch")
        public int mIsReFetch;
        @SerializedName("remain_length")
        public Integer mRemainLength;

        public VideoLoad() {
        }

        /**
         * Joins the ready time, load time, current speed and cache-hit flag with fixed labels;
         * remain_length and is_refetch are left out.
         */
        @Override
        public final String toString() {
            return "视屏加载, 点击到播放时间为：" + this.mVideoReadyTime + " 解码时间为：" + this.mVideoLoadTime + " 当前码率: " + this.mCurrentSpeed + " 是否命中缓存: " + this.mHitCache;
        }

        @Override
        public final String getTagName() {
            return "video_load";
        }
    }

    /**
     * Both durations are primitive longs that read 0 until set. This class extends BaseVideoEvent
     * directly, so its duration field is not the one declared in BaseVideoPlayEvent and cannot
     * collide with it.
     */
    public static final class VideoFullscreenExit extends BaseVideoEvent {
        @SerializedName("video_play_mode")
        public String mVideoPlayMode;
        @SerializedName("duration")
        public long mDuration;
        @SerializedName("fullscreen_duration")
        public long mFullscreenDuration;

        public VideoFullscreenExit() {
        }

        @Override
        public final String getTagName() {
            return "video_fullscreen_exit";
        }
    }

    /**
     * Carries only the play mode string on top of the common video fields.
     */
    public static final class VideoFullscreen extends BaseVideoEvent {
        @SerializedName("video_play_mode")
        public String mVideoPlayMode;

        public VideoFullscreen() {
        }

        @Override
        public final String getTagName() {
            return "video_fullscreen";
        }
    }

    /**
     * Declares no fields, so only the tag distinguishes it.
     */
    public static final class CommentImpression extends AbstractEventParams {
        public CommentImpression() {
        }

        @Override
        public final String getTagName() {
            return "comment_impression";
        }
    }

    /**
     * Java names differ from the keys: isChangeAvatar is written as is_change_portrait and clickby
     * as click_by. Both flags are primitive ints that read 0 unless set.
     */
    public static final class UserPortraitNameChangeClick extends AbstractEventParams {
        @SerializedName("position")
        public String position;
        @SerializedName("click_by")
        public String clickby;
        @SerializedName("is_change_portrait")
        public int isChangeAvatar;
        @SerializedName("is_change_name")
        public int isChangeName;

        public UserPortraitNameChangeClick() {
        }

        @Override
        public final String getTagName() {
            return "user_portrait_name_change_click";
        }
    }

    /**
     * result and position are plain strings that stay null until assigned.
     */
    public static final class FeedbackPostResult extends AbstractEventParams {
        @SerializedName("result")
        public String result;
        @SerializedName("position")
        public String position;

        public FeedbackPostResult() {
        }

        @Override
        public final String getTagName() {
            return "feedback_post_result";
        }
    }

    public static final class EnterWriteFeedbackPage extends AbstractEventParams {
        @SerializedName("position")
        public String position;

        public EnterWriteFeedbackPage() {
        }

        @Override
        public final String getTagName() {
            return "enter_write_feedback_page";
        }
    }

    /**
     * Inherits class_name and group_id from FeedMoreClick and changes only the tag, so the same
     * payload is reported under a second event name.
     */
    public static final class FeedMoreFeedbackClick extends FeedMoreClick {
        public FeedMoreFeedbackClick() {
        }

        @Override
        public final String getTagName() {
            return "feed_more_feedback_click";
        }
    }

    /**
     * Not final, and getTagName is overridable; FeedMoreFeedbackClick relies on this to reuse
     * these fields under its own tag.
     */
    public static class FeedMoreClick extends AbstractEventParams {
        @SerializedName("class_name")
        public String mSimpleClassName;
        @SerializedName("group_id")
        public String mGroupId;

        public FeedMoreClick() {
        }

        @Override
        public String getTagName() {
            return "feed_more_click";
        }
    }

    /**
     * mSaveInstanceState is a primitive boolean, so it reports false unless set to true.
     */
    public static final class ActivityOnStartCrashTracker extends V3Event {
        @SerializedName("activity_class")
        public String mActivityName;
        @SerializedName("fragment_class")
        public String mFragmentName;
        @SerializedName("save_instance_state")
        public boolean mSaveInstanceState;

        public ActivityOnStartCrashTracker() {
        }

        @Override
        public final String getTagName() {
            return "activity_on_start_crash_tracker";
        }
    }

    /**
     * Holds public constants naming page positions. Each is a reference copied from
     * DetailActionRegistry.DetailActions when this class is initialized, so code can use these
     * names without going through the registry.
     */
    public static final class StatisticActionRefs {
        /**
         * These are blank finals: each must be assigned exactly once in the static block below or
         * the class does not compile. Adding a constant therefore means adding its assignment
         * there too.
         */
        public static final PagePosition NAVIGATION_BAR;
        public static final PagePosition NAVIGATION_BAR_11;
        public static final PagePosition NAVIGATION_BAR_3;
        public static final PagePosition NATANT_VIEW;
        public static final PagePosition TOOL_BAR;
        public static final PagePosition VIDEO_LIST;
        public static final PagePosition GIF_LIST;
        public static final PagePosition MY_POSTS;
        public static final PagePosition VIDEO_ENDED_BUTTON_VIEW;
        public static final PagePosition VIDEO_ENDED_BUTTON_VIEW_0;
        public static final PagePosition VIDEO_ENDED_VIEW;
        public static final PagePosition TOOL_BAR_BUTTON;
        public static final PagePosition NATANT_VIEW_BUTTON;
        public static final PagePosition FULL_SCREEN;
        public static final PagePosition INVITATION_PAGE;
        public static final PagePosition SYSTEM_SHARE_DIALOG;
        public static final PagePosition VIDEO_PLAY_BLAST_SHOW;
        public static final PagePosition VIDEO_FULL_SCREEN_TOOLBAR_BUTTON;
        public static final PagePosition HOME_PAGE;
        public static final PagePosition TOP_VIEW_BUTTON;
        public static final PagePosition DETAIL_IMAGE;
        public static final PagePosition DETAIL_IMAGE_IMMERSIVE;
        public static final PagePosition DETAIL_IMAGE_IMMERSIVE_BUTTON;
        public static final PagePosition INVITE_REWARD;
        public static final PagePosition INVITE_PAGE_MORE;
        public static final PagePosition SHARE_TO_FRIEND_BTN;
        public static final PagePosition BUZZ_TOPIC_DETAIL_TITLE_BAR;
        public static final PagePosition BUZZ_TOPIC_DETAIL_MORE;
        public static final PagePosition BUZZ_CARD_TOOL_BAR;
        public static final PagePosition LIKE_CARD_TOOL_BAR;
        public static final PagePosition FAVORITE_CARD_TOOL_BAR;
        public static final PagePosition BUZZ_CARD_MORE;
        public static final PagePosition BUZZ_CARD_MORE_9;
        public static final PagePosition MY_HOMEPAGE_POST;
        public static final PagePosition BUZZ_CARD_MORE_9_COPY;
        public static final PagePosition BUZZ_CARD_MORE_13;
        public static final PagePosition BUZZ_CARD_MORE_10;
        public static final PagePosition BUZZ_CARD_MORE_BANNER;
        public static final PagePosition NAVIGATION_BAR_BANNER;
        public static final PagePosition IMG_VIEWER;
        public static final PagePosition IMG_VIEWER_MORE;
        public static final PagePosition MISC_POSITION;
        public static final PagePosition DOWNLOAD_SHARE_WINDOW;
        public static final PagePosition EXTRA_POSITION;
        public static final PagePosition CONTACTS_LIST;
        public static final PagePosition CRICKET;
        public static final PagePosition MATCH_DETAIL_PAGE;
        public static final PagePosition TEAM_DETAIL_PAGE;
        public static final PagePosition POST_SHARE_WINDOW;
        public static final PagePosition DETAIL_TITLE_BAR;
        public static final PagePosition IMMERSIVE_BUZZ_CARD_MORE;
        public static final PagePosition IMMERSIVE_BUZZ_CARD_MORE_10;
        public static final PagePosition LIVE_ROOM;
        public static final PagePosition GAME_CENTER;
        public static final PagePosition RANKING_TASK;
        public static final PagePosition OPINION_DIG_MORE;
        public static final PagePosition OPINION_FAVOR_MORE;

        public StatisticActionRefs() {
        }

        static {
            // Runs once at class initialization and reads each registry field at that moment. If a
            // registry field were later reassigned, the constant here would keep the earlier
            // reference, and a registry field still null at that time would be copied as null.
            NAVIGATION_BAR = DetailActionRegistry.DetailActions.navigationBar;
            NAVIGATION_BAR_11 = DetailActionRegistry.DetailActions.navigationBar11;
            NAVIGATION_BAR_3 = DetailActionRegistry.DetailActions.navigationBar3;
            NATANT_VIEW = DetailActionRegistry.DetailActions.natantView;
            TOOL_BAR = DetailActionRegistry.DetailActions.toolBar;
            VIDEO_LIST = DetailActionRegistry.DetailActions.videoList;
            GIF_LIST = DetailActionRegistry.DetailActions.gifList;
            MY_POSTS = DetailActionRegistry.DetailActions.myPosts;
            VIDEO_ENDED_BUTTON_VIEW = DetailActionRegistry.DetailActions.videoEndedButtonView;
            VIDEO_ENDED_BUTTON_VIEW_0 = DetailActionRegistry.DetailActions.videoEndedButtonView0;
            VIDEO_ENDED_VIEW = DetailActionRegistry.DetailActions.videoEndedView;
            TOOL_BAR_BUTTON = DetailActionRegistry.DetailActions.toolBarButton;
            NATANT_VIEW_BUTTON = DetailActionRegistry.DetailActions.natantViewButton;
            FULL_SCREEN = DetailActionRegistry.DetailActions.fullScreen;
            INVITATION_PAGE = DetailActionRegistry.DetailActions.invitationPage;
            SYSTEM_SHARE_DIALOG = DetailActionRegistry.DetailActions.systemShareDialog;
            VIDEO_PLAY_BLAST_SHOW = DetailActionRegistry.DetailActions.videoPlayBlastShow;
            VIDEO_FULL_SCREEN_TOOLBAR_BUTTON = DetailActionRegistry.DetailActions.videoFullScreenToolbarButton;
            HOME_PAGE = DetailActionRegistry.DetailActions.homePage;
            TOP_VIEW_BUTTON = DetailActionRegistry.DetailActions.topViewButton;
            DETAIL_IMAGE = DetailActionRegistry.DetailActions.detailImage;
            DETAIL_IMAGE_IMMERSIVE = DetailActionRegistry.DetailActions.detailImageImmersive;
            DETAIL_IMAGE_IMMERSIVE_BUTTON = DetailActionRegistry.DetailActions.detailImageImmersiveButton;
            INVITE_REWARD = DetailActionRegistry.DetailActions.inviteReward;
            INVITE_PAGE_MORE = DetailActionRegistry.DetailActions.invitePageMore;
            SHARE_TO_FRIEND_BTN = DetailActionRegistry.DetailActions.shareToFriendBtn;
            BUZZ_TOPIC_DETAIL_TITLE_BAR = DetailActionRegistry.DetailActions.buzzTopicDetailTitleBar;
            BUZZ_TOPIC_DETAIL_MORE = DetailActionRegistry.DetailActions.buzzTopicDetailMore;
            BUZZ_CARD_TOOL_BAR = DetailActionRegistry.DetailActions.buzzCardToolBar;
            LIKE_CARD_TOOL_BAR = DetailActionRegistry.DetailActions.likeCardToolBar;
            FAVORITE_CARD_TOOL_BAR = DetailActionRegistry.DetailActions.favoriteCardToolBar;
            BUZZ_CARD_MORE = DetailActionRegistry.DetailActions.buzzCardMore;
            BUZZ_CARD_MORE_9 = DetailActionRegistry.DetailActions.buzzCardMore9;
            MY_HOMEPAGE_POST = DetailActionRegistry.DetailActions.myHomepagePost;
            BUZZ_CARD_MORE_9_COPY = DetailActionRegistry.DetailActions.buzzCardMore9Copy;
            BUZZ_CARD_MORE_13 = DetailActionRegistry.DetailActions.buzzCardMore13;
            BUZZ_CARD_MORE_10 = DetailActionRegistry.DetailActions.buzzCardMore10;
            BUZZ_CARD_MORE_BANNER = DetailActionRegistry.DetailActions.buzzCardMoreBanner;
            NAVIGATION_BAR_BANNER = DetailActionRegistry.DetailActions.navigationBarBanner;
            IMG_VIEWER = DetailActionRegistry.DetailActions.imgViewer;
            IMG_VIEWER_MORE = DetailActionRegistry.DetailActions.imgViewerMore;
            // Names do not always follow the registry: MISC_POSITION takes imgViewerMore9 and
            // EXTRA_POSITION takes videoFullscreenMore, so check the source field before reusing
            // either.
            MISC_POSITION = DetailActionRegistry.DetailActions.imgViewerMore9;
            DOWNLOAD_SHARE_WINDOW = DetailActionRegistry.DetailActions.downloadShareWindow;
            EXTRA_POSITION = DetailActionRegistry.DetailActions.videoFullscreenMore;
            CONTACTS_LIST = DetailActionRegistry.DetailActions.contactsList;
            CRICKET = DetailActionRegistry.DetailActions.cricket;
            MATCH_DETAIL_PAGE = DetailActionRegistry.DetailActions.matchDetailPage;
            TEAM_DETAIL_PAGE = DetailActionRegistry.DetailActions.teamDetailPage;
            POST_SHARE_WINDOW = DetailActionRegistry.DetailActions.postShareWindow;
            DETAIL_TITLE_BAR = DetailActionRegistry.DetailActions.detailTitleBar;
            IMMERSIVE_BUZZ_CARD_MORE = DetailActionRegistry.DetailActions.immersiveBuzzCardMore;
            IMMERSIVE_BUZZ_CARD_MORE_10 = DetailActionRegistry.DetailActions.immersiveBuzzCardMore10;
            // Each assignment reads a different registry field and none reads another constant
            // here, so the order of lines in this block does not change the result.
            LIVE_ROOM = DetailActionRegistry.DetailActions.liveRoom;
            GAME_CENTER = DetailActionRegistry.DetailActions.gameCenter;
            RANKING_TASK = DetailActionRegistry.DetailActions.rankingTask;
            OPINION_DIG_MORE = DetailActionRegistry.DetailActions.opinionDigMore;
            OPINION_FAVOR_MORE = DetailActionRegistry.DetailActions.opinionFavorMore;
        }
    }
}
