/*
 * Defines the app's analytics event types as nested classes. Each one carries Gson fields named by
 * @SerializedName and a tag from getTagName. Many override toV3 to turn the event into a V3Event:
 * they create a specific stats object, merge a map built from the optional EventParams through
 * EventParamsBuilder helpers with combineMapV3, copy or transform some of their own fields, and
 * point mOriginEvent back at themselves. Open or abstract bases hold fields shared by their
 * subclasses, and classes without a toV3 override keep the inherited conversion. Several
 * conversions dereference params with !!, so they need a non-null EventParams.
 */
package com.ss.android.application.app.push

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.ss.android.application.app.notify.stats.PushStatsEvents
import com.ss.android.application.app.schema.SchemaFacade
import com.ss.android.framework.statistic.event.BaseEvent
import com.ss.android.framework.statistic.event.ChainedEventParams
import com.ss.android.framework.statistic.event.StatEvents
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.framework.statistic.event2.EventParamsBuilder

/**
 * Extends the statistic-package AppEvents of the same simple name and adds no state of its own; it
 * only groups the nested event types below.
 */
class AppEvents : com.ss.android.framework.statistic.event.AppEvents() {

    /**
     * Has no toV3 override, so its V3 form is whatever BaseEvent's inherited toV3 yields; it adds
     * only the tag and the shortcut id field.
     */
    class AppShortcutClickEvent : BaseEvent() {
        override fun getTagName(): String = "App Shortcut Click"

        @SerializedName("Shortcut Id")
        var mShortcutId: String? = null
    }

    class AppSourceEvent : SourceEvent()

    class AppViewEvent : ViewEvent()

    /**
     * Carries deferred app link data; toV3 copies each field unchanged into a
     * StatisticEventUtils.DeferredAppLink, except the status, which is translated.
     */
    class DeferredAppLinkEvent : BaseEvent() {
        override fun getTagName(): String = "Deferred App Link"

        @SerializedName("Open Url")
        var mOpenUrl: String? = null
        @SerializedName("api_from")
        var mApiFrom: String? = null
        @SerializedName("Time After Start")
        var mTimeAfterStart: Long? = null
        @SerializedName("campaign_group_id")
        var mCompaignGroupid: String? = null
        @SerializedName("campaign_channel_id")
        var mCompaignChannelId: String? = null
        @SerializedName("campaign_search_query")
        var mCompaignSearchQuery: String? = null
        @SerializedName("campaign_extra")
        var mCompaignExtra: String? = null
        @SerializedName("Source")
        var mSource: String? = null
        @SerializedName("Status")
        var mStatus: String? = null

        /**
         * Ignores params entirely: nothing from the EventParams is merged, so the V3 event holds
         * only the values copied from this object.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatisticEventUtils.DeferredAppLink()

            // mStatus is used as a key into SchemaFacade.EVENT_NAMES rather than copied, so the V3
            // status is the table's entry for the raw status string.
            statsEvent.mStatus = SchemaFacade.EVENT_NAMES[mStatus]
            statsEvent.mSource = mSource
            statsEvent.mOpenUrl = mOpenUrl
            statsEvent.mApiFrom = mApiFrom
            statsEvent.mTimeAfterStart = mTimeAfterStart
            statsEvent.mCompaignGroupid = mCompaignGroupid
            statsEvent.mCompaignChannelId = mCompaignChannelId
            statsEvent.mCompaignSearchQuery = mCompaignSearchQuery
            statsEvent.mCompaignExtra = mCompaignExtra

            return statsEvent
        }
    }

    // Video related event
    class VideoLoadEvent : BaseEvent() {
        override fun getTagName(): String = "Video Load"

        @SerializedName(value = "Video Cache Switch")
        var mVideoCacheSwitch: String? = null
        @SerializedName(value = "video_direct_type")
        var mVideoDirectType: String? = null
        @SerializedName(value = "Video Player Type")
        var mVideoType: String? = null
        @SerializedName(value = "Video Cache Size")
        var mVideoCacheSize: Int? = null
        @SerializedName(value = "Video Load Time")
        var mVideoLoadTime: Double? = null
        @SerializedName(value = "current_speed")
        var mCurrentSpeed: Double? = null
        @SerializedName(value = "Video Ready Time")
        var mVideoReadyTime: Double? = null
        @SerializedName(value = "hit_cache")
        var mHitCache: Boolean? = null
        @SerializedName(value = "remain_length")
        var mRemainLength: Int? = null
        /**
         * Plain Int defaulting to 0, so unlike the boxed fields beside it this value is never null
         * and reaches the V3 event as 0 when unset.
         */
        @SerializedName(value = "is_refetch")
        var mIsReFetch = 0
        @SerializedName(value = "HTTP Host")
        var mHttpHost: String? = null

        /**
         * Builds a StatisticEventUtils.VideoLoad, merges the common video parameters derived from
         * params, then copies this event's fields; both time fields are multiplied by 1000 and
         * must be set, because !! throws NullPointerException on null.
         */
        override fun toV3(params: EventParams?): V3Event {
            // Inside apply the VideoLoad object is the innermost receiver, so a name it also
            // declares resolves to its own property; the this@VideoLoadEvent label is what reads
            // this event's value instead.
            val statsEvent = StatisticEventUtils.VideoLoad().apply {
                // putVideoCommonParams gets null as its second argument, and its returned map is
                // merged before the explicit assignments below.
                combineMapV3(EventParamsBuilder.putVideoCommonParams(params, null))
                mVideoDirectType = this@VideoLoadEvent.mVideoDirectType
                // The stats field is named mVideoPlayerType, while this event keeps the value in
                // mVideoType under the "Video Player Type" key.
                mVideoPlayerType = mVideoType
                mVideoCacheSize = this@VideoLoadEvent.mVideoCacheSize
                mVideoCacheSwitch = this@VideoLoadEvent.mVideoCacheSwitch
                // Scaled by 1000 before storing: a load time of 1.25 becomes 1250.0; the ready
                // time two lines down is scaled the same way.
                mVideoLoadTime = this@VideoLoadEvent.mVideoLoadTime!! * 1000
                // Both objects declare mCurrentSpeed, so the left side names the receiver
                // explicitly and the right side uses the label.
                this.mCurrentSpeed = this@VideoLoadEvent.mCurrentSpeed
                mVideoReadyTime = this@VideoLoadEvent.mVideoReadyTime!! * 1000
                mHitCache = this@VideoLoadEvent.mHitCache
                mRemainLength = this@VideoLoadEvent.mRemainLength
                mIsReFetch = this@VideoLoadEvent.mIsReFetch
            }
            // Links the V3 event to the event object it was converted from; most conversions in
            // this file end with this same assignment.
            statsEvent.mOriginEvent = this
            return statsEvent
        }
    }

    class VideoStallEvent : BaseEvent() {
        override fun getTagName(): String = "Video Stall"
        @SerializedName(value = "video_direct_type")
        var mVideoDirectType: String? = null
        @SerializedName(value = "Video Player Type")
        var mVideoPlayerType: String? = null
        @SerializedName(value = "Video Cache Switch")
        var mVideoCacheSwitch: String? = null
        @SerializedName(value = "Video Cache Size")
        var mVideoCacheSize: Int? = null
        @SerializedName(value = "by_seek")
        var mBySeek: Boolean? = null
        @SerializedName(value = "current_speed")
        var mCurrentSpeed: Double? = null
        @SerializedName(value = "buffer_type")
        var mBufferType: Int? = null
        @SerializedName(value = "Stall Result")
        var mStallResult: String? = null
        @SerializedName(value = "Stall Duration")
        var mStallDuration: Double? = null
        @SerializedName(value = "Stall Time")
        var mStallTime: Long? = null

        /**
         * Follows the VideoLoadEvent.toV3 pattern with more required fields: player type, cache
         * switch, by-seek flag and stall duration all use !!, so any of them being null throws
         * NullPointerException.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatisticEventUtils.VideoStall().apply {
                combineMapV3(EventParamsBuilder.putVideoCommonParams(params, null))
                mVideoDirectType = this@VideoStallEvent.mVideoDirectType
                // Lower-cased before storing, so "Native" is sent as "native"; the cache switch
                // below is normalized the same way, which VideoLoadEvent does not do.
                this.mVideoPlayerType = this@VideoStallEvent.mVideoPlayerType!!.toLowerCase()
                this.mVideoCacheSwitch = this@VideoStallEvent.mVideoCacheSwitch!!.toLowerCase()
                mVideoCacheSize = this@VideoStallEvent.mVideoCacheSize
                // The Boolean becomes an Int flag: true gives 1 and false gives 0.
                mBySeek = if (this@VideoStallEvent.mBySeek!!) 1 else 0
                mBufferType = this@VideoStallEvent.mBufferType
                mCurrentSpeed = this@VideoStallEvent.mCurrentSpeed
                mStallResult = this@VideoStallEvent.mStallResult
                // Duration scaled by 1000, so 0.4 becomes 400.0; mStallTime on the next line is
                // copied without scaling.
                mStallDuration = this@VideoStallEvent.mStallDuration!! * 1000
                mStallTime = this@VideoStallEvent.mStallTime
            }
            statsEvent.mOriginEvent = this
            return statsEvent
        }
    }

    class VideoSeekEvent : BaseEvent() {
        /**
         * The apply block is empty: no field of this event and nothing from params is copied, so
         * the VideoSeek holds only its own defaults plus mOriginEvent.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatisticEventUtils.VideoSeek().apply {
            }
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        override fun getTagName(): String = "Video Seek"
    }

    class VideoVolumeEvent : BaseEvent() {
        /**
         * Same shape as VideoSeekEvent.toV3, producing a StatisticEventUtils.VideoVolume with
         * nothing merged from params.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatisticEventUtils.VideoVolume().apply {
            }
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        override fun getTagName(): String = "Video Volume"
    }

    // Article action related event
    class ArticleClickEvent : BaseEvent() {
        override fun getTagName(): String = "Article Click"

        @SerializedName(value = "Group ID")
        var mGroupId: String? = null
        @SerializedName(value = "Item ID")
        var mItemId: String? = null
        @SerializedName(value = "Source")
        var mSource: String? = null
        @SerializedName(value = "Aggr Type")
        var mAggrType = 0
        @SerializedName(value = "Enter method")
        var mEnterMethod: String? = null
        @SerializedName(value = "View")
        var mView: String? = null
        @SerializedName(value = "Has Image")
        var mHasImage: Boolean? = null
        @SerializedName(value = "Has Image Url")
        var mHasImageUrl: Boolean? = null
        @SerializedName(value = "View Notification Type")
        var mViewNotificationType: String? = null
        @SerializedName(value = "theme")
        var mTheme: String? = null

        /**
         * Sets the enter method and theme on a StatEvents.GroupClickEvent, then merges a map
         * assembled from params; fields such as Group ID, Source or View are not copied into the
         * V3 event by this method.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatEvents.GroupClickEvent().apply {
                enterMethod = this@ArticleClickEvent.mEnterMethod
                mTheme = this@ArticleClickEvent.mTheme
            }
            val map = mutableMapOf<String, Any>()
            // With null params the map stays empty and combineMapV3 receives an empty map, so only
            // enterMethod, mTheme and mOriginEvent are set.
            params?.let {
                EventParamsBuilder.putCommonParams(it, map)
                EventParamsBuilder.putCategoryParams(it, map)
                // The SameKey helpers take a single key name; the trailing -1024L here and the
                // default string on the enter_from line are passed as their last argument.
                EventParamsBuilder.putLongParamSameKey(it, map, "related_group_id", -1024L)
                EventParamsBuilder.putLongParamSameKey(it, map, "related_item_id", -1024L)
                EventParamsBuilder.buildRankParams(it, map)
                EventParamsBuilder.putDetailTypeParams(it, map)
                EventParamsBuilder.putLongParamSameKey(it, map, "search_id", -1024L)
                EventParamsBuilder.putStringParamSameKey(it, map, "enter_from", "BLAME_JOHNDOE")
            }
            statsEvent.combineMapV3(map)
            statsEvent.mOriginEvent = this
            return statsEvent
        }
    }

    class CommentDiggDetailEvent : BaseEvent() {
        override fun getTagName(): String = "Comment Digg Detail"
    }

    /**
     * Open so that ArticleUnfavoriteEvent can inherit its four fields and replace toV3.
     */
    open class ArticleFavoriteEvent : BaseEvent() {
        override fun getTagName(): String = "Article Favorite"

        @SerializedName(value = "Group ID")
        var mGroupId: String? = null
        @SerializedName(value = "Item ID")
        var mItemId: String? = null
        @SerializedName(value = "View Section")
        var mViewSection: String? = null
        @SerializedName(value = "Aggr Type")
        var mAggrType = 0

        /**
         * Merges the buildFavorParams result, maps the view section to a position through
         * StatEvents.RtFavouriteEvent.menuNames, then copies two optional source values from
         * params.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatEvents.RtFavouriteEvent()
            statsEvent.combineMapV3(EventParamsBuilder.buildFavorParams(params, null))
            statsEvent.mPosition = StatisticEventUtils.getMapValue(StatEvents.RtFavouriteEvent.menuNames, mViewSection)
            statsEvent.tagName
            statsEvent.mOriginEvent = this
            // params is dereferenced with !!, so a null EventParams throws NullPointerException
            // here, after the favor parameters were already built from it.
            val sourceImprId = params!!.getString("source_impr_id")
            // TextUtils.isEmpty is true for both null and "", so an absent or empty source_impr_id
            // leaves mSourceImprId as it was; source_position below follows the same rule.
            if (!TextUtils.isEmpty(sourceImprId)) {
                statsEvent.mSourceImprId = sourceImprId
            }
            val sourcePosition = params.getString("source_position")
            if (!TextUtils.isEmpty(sourcePosition)) {
                statsEvent.mSourcePosition = sourcePosition
            }
            return statsEvent
        }
    }

    /**
     * Inherits the Group ID, Item ID, View Section and Aggr Type fields from ArticleFavoriteEvent;
     * only the tag and the conversion differ.
     */
    class ArticleUnfavoriteEvent : ArticleFavoriteEvent() {
        /**
         * This replaces the inherited conversion completely rather than calling super. It builds a
         * different stats type and resolves the position through the same view-section table,
         * StatEvents.RtFavouriteEvent.menuNames.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatisticEventUtils.RtUnfavourite().apply {
            }
            val map = mutableMapOf<String, Any>()
            // Here buildFavorParams is handed the shared map together with the common, detail-type
            // and banned-flag helpers, instead of receiving null as in the parent.
            params?.let {
                EventParamsBuilder.putCommonParams(it, map)
                EventParamsBuilder.buildFavorParams(it, map)
                EventParamsBuilder.putDetailTypeParams(it, map)
                // putIntParam takes two different key names, unlike the SameKey helpers, with 0 as
                // its last argument.
                EventParamsBuilder.putIntParam(it, map, "is_favorite_banned", "is_banned", 0)
            }
            statsEvent.combineMapV3(map)
            statsEvent.mPosition = StatisticEventUtils.getMapValue(StatEvents.RtFavouriteEvent.menuNames, mViewSection)
            statsEvent.mOriginEvent = this
            // Same non-null requirement and empty-string rule as in ArticleFavoriteEvent.toV3.
            val sourceImprId = params!!.getString("source_impr_id")
            if (!TextUtils.isEmpty(sourceImprId)) {
                statsEvent.mSourceImprId = sourceImprId
            }
            val sourcePosition = params.getString("source_position")
            if (!TextUtils.isEmpty(sourcePosition)) {
                statsEvent.mSourcePosition = sourcePosition
            }
            return statsEvent
        }

        override fun getTagName(): String = "Article Unfavorite"
    }

    class LogoutEvent : BaseEvent() {
        override fun getTagName(): String = "Logout"
    }

    /**
     * Open so that BadgeFailEvent can reuse its conversion.
     */
    open class BadgeShowEvent : BaseEvent() {
        override fun getTagName(): String = "Badge Show"

        /**
         * Builds a PushStatsEvents.BadgeShowEvent from the common and push parameters only;
         * mBadgeNumber and mFromLocalPull are not copied by this method.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = PushStatsEvents.BadgeShowEvent()
            val map = mutableMapOf<String, Any>()
            params?.let {
                EventParamsBuilder.putCommonParams(it, map)
                EventParamsBuilder.putPushParams(it, map)
            }
            statsEvent.combineMapV3(map)
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        @SerializedName(value = "Badge Number")
        var mBadgeNumber = 0
        @SerializedName(value = "From Local Push")
        var mFromLocalPull: Int? = null
    }

    /**
     * Inherits BadgeShowEvent.toV3 unchanged, so a badge failure also converts to a
     * PushStatsEvents.BadgeShowEvent; only the tag name differs.
     */
    class BadgeFailEvent : BadgeShowEvent() {
        override fun getTagName(): String = "Badge Fail"
    }

    class LoginClickEvent : LoginBaseEvent() {
        override fun getTagName(): String = "Login Click"
    }

    class PushAlertShowEvent : PushBaseEvent() {
        override fun getTagName(): String = "Push Alert Show"

        /**
         * Returns true for this event. The same override appears on the notify and window show
         * events, the filter event and the notify exception event, while the receive and click
         * events keep the inherited answer.
         */
        override fun triggerEventReport(): Boolean {
            return true
        }

        @SerializedName(value = "Media Play")
        var mMediaPlay: Int? = null

        /**
         * The alert, notify and window show events all convert to StatEvents.PushShowEvent from
         * buildBaseParams; the enterFrom constant is what tells them apart in the V3 event.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatEvents.PushShowEvent()
            statsEvent.combineMapV3(EventParamsBuilder.buildBaseParams(params, null))
            statsEvent.enterFrom = "click_news_alert"
            statsEvent.mOriginEvent = this
            return statsEvent
        }
    }

    class PushNotifyShowEvent : PushDisplayBaseEvent() {
        override fun getTagName(): String = "Push Notify Show"

        override fun triggerEventReport(): Boolean {
            return true
        }

        @SerializedName(value = "Media Play")
        var mMediaPlay: Int? = null
        @SerializedName(value = "is_auto_hide")
        var mIsAutoHide: Int? = null

        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatEvents.PushShowEvent()
            statsEvent.combineMapV3(EventParamsBuilder.buildBaseParams(params, null))
            statsEvent.enterFrom = "click_news_notify"
            // Only the notify variant forwards mIsAutoHide; none of the three show events copies
            // mMediaPlay.
            statsEvent.mIsAutoHide = mIsAutoHide
            statsEvent.mOriginEvent = this
            return statsEvent
        }
    }

    class PushWindowShowEvent : PushDisplayBaseEvent() {
        override fun getTagName(): String = "Push Window Show"

        override fun triggerEventReport(): Boolean {
            return true
        }

        @SerializedName(value = "Media Play")
        var mMediaPlay: Int? = null

        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatEvents.PushShowEvent()
            statsEvent.combineMapV3(EventParamsBuilder.buildBaseParams(params, null))
            statsEvent.enterFrom = "click_news_window"
            statsEvent.mOriginEvent = this
            return statsEvent
        }
    }

    class PushFilterEvent : PushBaseEvent() {
        override fun getTagName(): String = "Push Filter"

        override fun triggerEventReport(): Boolean {
            return true
        }

        /**
         * filter_type is read from params with the shared default string; the mPushFilterType
         * field below is not consulted by this method.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = PushStatsEvents.PushFilterEvent()
            val statsMap = mutableMapOf<String, Any>()
            params?.let {
                EventParamsBuilder.putCommonParams(it, statsMap)
                EventParamsBuilder.putPushParams(it, statsMap)
                EventParamsBuilder.putStringParamSameKey(it, statsMap, "filter_type", "BLAME_JOHNDOE")
            }
            statsEvent.combineMapV3(statsMap)
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        @SerializedName(value = "Push Filter Type")
        var mPushFilterType: String? = null
    }

    /**
     * Shared by the notify and window show events, the notify exception event and the three push
     * click events; none of their toV3 methods in this file copies these fields.
     */
    abstract class PushDisplayBaseEvent : PushBaseEvent() {
        @SerializedName(value = "Has Image")
        var mHasImage: Boolean? = null
        @SerializedName(value = "Has Image Url")
        var mHasImageUrl: Boolean? = null
        @SerializedName(value = "From Delay Show")
        var mFromDelayShow: Int? = null
        @SerializedName(value = "Screen Status")
        var mScreenStatus: String? = null
        @SerializedName(value = "Screen IsLandScape")
        var mScreenIsLandScape: Boolean? = null
    }

    class PushReceiveEvent : PushBaseEvent() {
        override fun getTagName(): String = "Push Receive"

        /**
         * Uses buildMiscParams rather than the push helpers; mPushType and mScreenStatus are not
         * copied.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatEvents.PushReceiveEvent()
            statsEvent.combineMapV3(EventParamsBuilder.buildMiscParams(params, null))
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        @SerializedName(value = "Push Type")
        var mPushType: String? = null
        @SerializedName(value = "Screen Status")
        var mScreenStatus: String? = null
    }

    /**
     * getTagName returns null here, so a PushBaseEvent used directly has no tag and each subclass
     * supplies its own.
     */
    open class PushBaseEvent : BaseEvent() {
        override fun getTagName(): String? = null

        /**
         * Serialized under "Message ID" even though the property is named mRuleId.
         */
        @SerializedName(value = "Message ID")
        var mRuleId: String? = null
        @SerializedName(value = "Group ID")
        var mGroupId: String? = null
        @SerializedName(value = "Item ID")
        var mItemId: String? = null
        @SerializedName(value = "Impr ID")
        var mImprId: String? = null
        @SerializedName(value = "push_article_type")
        var mPushArticleType: String? = null
        @SerializedName(value = "push_article_class")
        var mPushArticleClass: String? = null
        @SerializedName(value = "From Local Push")
        var mFromLocalPull: Int? = null
    }

    class PushNotifyExceptionEvent : PushDisplayBaseEvent() {
        override fun getTagName(): String = "Push Notify Exception"

        override fun triggerEventReport(): Boolean {
            return true
        }

        @SerializedName(value = "Cause")
        var mCause: String? = null
        @SerializedName(value = "At")
        var mAt: String? = null

        /**
         * cause and at come from params with the shared default string, not from the mCause and
         * mAt fields above.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = PushStatsEvents.PushExceptionEvent()
            val map = mutableMapOf<String, Any>()
            params?.let {
                EventParamsBuilder.putCommonParams(it, map)
                EventParamsBuilder.putPushParams(it, map)
                EventParamsBuilder.putStringParamSameKey(it, map, "cause", "BLAME_JOHNDOE")
                EventParamsBuilder.putStringParamSameKey(it, map, "at", "BLAME_JOHNDOE")
            }
            statsEvent.combineMapV3(map)
            statsEvent.mOriginEvent = this
            return statsEvent
        }
    }

    /**
     * Holds the login fields for LoginClickEvent, its only subclass in this file, which has no
     * toV3 of its own and so uses the inherited one.
     */
    abstract class LoginBaseEvent : BaseEvent() {
        @SerializedName(value = "Login Type")
        var mLoginType: String? = null
        @SerializedName(value = "Login Style")
        var mLoginStyle: String? = null
        @SerializedName(value = "Login From")
        var mLoginFrom: String? = null
        @SerializedName(value = "Newsletter Option Show")
        var mNewsletterOptionShow: Int? = null
        @SerializedName(value = "Newsletter Option Checked")
        var mNewsletterOptionChecked: Int? = null
    }

    class ArticleMoreClickEvent : BaseEvent() {
        override fun getTagName(): String = "Article More Click"

        @SerializedName(value = "Group ID")
        var groupId: String? = null
        @SerializedName(value = "Item ID")
        var itemId: String? = null
        @SerializedName(value = "Aggr Type")
        var aggrType = 0
    }

    class ArticleReportEvent : BaseEvent() {
        override fun getTagName(): String = "Article Report"

        @SerializedName("Group ID")
        var mGroupId: String? = null
        @SerializedName("View Section")
        var mViewSection: String? = null
        @SerializedName("Aggr Type")
        var mAggreType = 0
        @SerializedName("Item ID")
        var mItemId: String? = null
    }

    /**
     * The level constructor argument is stored in a read-only property serialized as "Level";
     * toReportEvent does not copy it.
     */
    class CommentReportSubmitEvent(level: Int) : ArticleHideBaseEvent() {
        override fun getTagName(): String = "Comment Report Submit"

        @SerializedName("Level")
        val level: Int = level

        @SerializedName(value = "Comment ID")
        var mCommentId: String? = null

        @SerializedName(value = "Comment Report Reasons")
        var mReportReasons: String? = null

        override fun toV3(params: EventParams?): V3Event {
            return toReportEvent(params)
        }

        /**
         * Returns the concrete RtReport type so callers can reach report fields without a cast;
         * toV3 just forwards to it.
         */
        fun toReportEvent(params: EventParams?): StatisticEventUtils.RtReport {
            val statsEvent = StatisticEventUtils.RtReport()
            statsEvent.combineMapV3(EventParamsBuilder.buildReportParams(params, null))
            statsEvent.mReportType = "comment"
            // Checked after combineMapV3: mReportReasons fills the reason only while it is still
            // null or "" after the merge, whereas ArticleReportSubmitEvent overwrites it
            // unconditionally.
            if (TextUtils.isEmpty(statsEvent.mArticleReportReason)) {
                statsEvent.mArticleReportReason = mReportReasons
            }
            statsEvent.commentId = mCommentId
            statsEvent.mOriginEvent = this
            return statsEvent
        }
    }

    class ArticleReportSubmitEvent : ArticleHideBaseEvent() {
        override fun toV3(params: EventParams?): V3Event {
            return toReportEvent(params)
        }

        /**
         * Same construction as CommentReportSubmitEvent.toReportEvent, but typed as an article
         * report with submit type "list", and mReportReasons always replaces the reason.
         */
        fun toReportEvent(params: EventParams?): StatisticEventUtils.RtReport {
            val statsEvent = StatisticEventUtils.RtReport()
            statsEvent.combineMapV3(EventParamsBuilder.buildReportParams(params, null))
            statsEvent.mArticleReportReason = mReportReasons
            statsEvent.mSubmitType = "list"
            statsEvent.mReportType = "article"
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        override fun getTagName(): String = "Article Report Submit"

        @SerializedName(value = "Article Report Reasons")
        var mReportReasons: String? = null
    }

    class ArticleReportReasonSubmitEvent : ArticleHideBaseEvent() {
        override fun toV3(params: EventParams?): V3Event {
            return toReportEvent(params)
        }

        /**
         * Differs from ArticleReportSubmitEvent only in the submit type "detail" and in taking the
         * reason from mOtherReasons.
         */
        fun toReportEvent(params: EventParams?): StatisticEventUtils.RtReport {
            val statsEvent = StatisticEventUtils.RtReport()
            statsEvent.combineMapV3(EventParamsBuilder.buildReportParams(params, null))
            statsEvent.mArticleReportReason = mOtherReasons
            statsEvent.mSubmitType = "detail"
            statsEvent.mReportType = "article"
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        override fun getTagName(): String = "Article Report Reason Submit"

        @SerializedName(value = "Article Report Reasons")
        var mOtherReasons: String? = null
    }

    class CommentReportReasonSubmitEvent(level: Int) : ArticleHideBaseEvent() {
        override fun getTagName(): String = "Comment Report Reason Submit"

        @SerializedName("Level")
        val level: Int = level

        @SerializedName(value = "Report Reasons")
        var mOtherReasons: String? = null

        override fun toV3(params: EventParams?): V3Event {
            return toReportEvent(params)
        }

        /**
         * Sets the report type and the comment id; mOtherReasons and level are not copied, so any
         * reason comes only from buildReportParams.
         */
        fun toReportEvent(params: EventParams?): StatisticEventUtils.RtReport {
            val statsEvent = StatisticEventUtils.RtReport()
            statsEvent.combineMapV3(EventParamsBuilder.buildReportParams(params, null))
            statsEvent.mReportType = "comment"
            statsEvent.commentId = commentId
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        /**
         * Serialized as "Comment Id", a different key from the "Comment ID" used by
         * CommentReportSubmitEvent.
         */
        @SerializedName(value = "Comment Id")
        var commentId: String? = null
    }

    class ArticleCopyLinkEvent : BaseEvent() {
        override fun getTagName(): String = "Article Copy Link"

        @SerializedName("Group ID")
        var mGroupId: String? = null

        @SerializedName("Item ID")
        var mItemId: String? = null

        @SerializedName("View Section")
        var mViewSection: String? = null

        @SerializedName("Aggr Type")
        var mAggreType = 0
    }

    class ArticleHideEvent : BaseEvent() {
        /**
         * Converts to StatEvents.RtDislikeEvent, copying the dislike reasons and a position looked
         * up from mViewSection; Group ID, Item ID and Aggr Type are not copied.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatEvents.RtDislikeEvent().apply {
                mArticleDislikeReasons = this@ArticleHideEvent.mArticleDislikeReasons
                // The position is resolved through
                // StatEvents.RtShareToPlatformEvent.shareViewNames.
                mPosition = StatisticEventUtils.getMapValue(
                    StatEvents.RtShareToPlatformEvent.shareViewNames,
                    this@ArticleHideEvent.mViewSection
                )
            }
            val map = mutableMapOf<String, Any>()
            params?.let {
                EventParamsBuilder.putCategoryParams(it, map)
                EventParamsBuilder.putCommonParams(it, map)
                EventParamsBuilder.putDetailTypeParams(it, map)
            }
            // Called outside the let block with params as it is, so it runs even when params is
            // null and adds to whatever the let block put in the map.
            EventParamsBuilder.putTopicTagParams(params, map)
            statsEvent.combineMapV3(map)
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        override fun getTagName(): String = "Article Hide"

        @SerializedName(value = "Group ID")
        var mGroupId: String? = null

        @SerializedName(value = "Item ID")
        var mItemId: String? = null

        @SerializedName(value = "View Section")
        var mViewSection: String? = null

        @SerializedName(value = "Aggr Type")
        var mAggreType = 0

        @SerializedName(value = "Article Dislike Reasons")
        var mArticleDislikeReasons: String? = null
    }

    /**
     * Base for the report and hide-reason events; its eight fields are serialized, but none of
     * them is read by the toV3 methods of its subclasses in this file.
     */
    abstract class ArticleHideBaseEvent : BaseEvent() {

        @SerializedName("Group ID")
        var mGroupId: String? = null

        @SerializedName("Item ID")
        var mItemId: String? = null

        @SerializedName("View Section")
        var mViewSection: String? = null

        @SerializedName("Aggr Type")
        var mAggreType = 0

        @SerializedName("Impr ID")
        var mImpr_id: String? = null

        @SerializedName("user_id")
        var mUserId: String? = null

        @SerializedName("report_type")
        var mReportType: String? = null

        @SerializedName("media_id")
        var mMediaId: String? = null
    }

    class ArticleHideReasonSelectEvent : ArticleHideBaseEvent() {
        override fun getTagName(): String = "Article Hide Reason Select"

        @SerializedName(value = "Select Click Times")
        var mActionTimes: String? = null
    }

    class ArticleHideReasonUndoEvent : ArticleHideBaseEvent() {
        override fun getTagName(): String = "Article Hide Reason Undo"

        @SerializedName(value = "Undo Click Times")
        var mActionTimes: String? = null
    }

    class NotificationStatusEvent : BaseEvent() {
        override fun getTagName(): String = "Change Notification Status"

        @SerializedName(value = "Notification Status")
        var mNotificaionStatus: Int = 0
    }

    /**
     * All three values come from the constructor and are read-only; result is stored as Boolean?
     * although the parameter is a non-null Boolean.
     */
    class CacheCleanEvent(type: String, state: String, result: Boolean) : BaseEvent() {
        override fun getTagName(): String = "Cache Clean"

        @SerializedName(value = "Type")
        val type: String = type

        @SerializedName(value = "State")
        val state: String = state

        @SerializedName(value = "Result")
        val result: Boolean? = result
    }

    /**
     * Subclasses ChainedEventParams rather than BaseEvent, so it has no tag or toV3 here and only
     * carries serialized fields; ArticleAggregateEvent and LogPbEvent below follow the same
     * pattern.
     */
    class VideoPlayModeEvent : ChainedEventParams() {
        @SerializedName(value = "Direction")
        var direction: String? = null

        @SerializedName(value = "By")
        var by: String? = null

        @SerializedName(value = "Video Play Mode")
        var mVideoPlayMode: String? = null
    }

    class ArticleAggregateEvent : ChainedEventParams() {
        @SerializedName(value = "Group ID")
        var mGroupId: String? = null
        @SerializedName(value = "Item ID")
        var mItemId: String? = null
        @SerializedName(value = "Aggr Type")
        var mAggrType = 0
    }

    class LogPbEvent : ChainedEventParams() {
        @SerializedName(value = "log_pb")
        var mLogPb: String? = null
    }

    class ArticleCommentIconClickEvent : BaseEvent() {
        /**
         * The position is taken from view_Section, and enter_from is read from params with "" as
         * its default; params!! throws NullPointerException when params is null.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatisticEventUtils.ArticleCommentIconClick().apply {
                position = view_Section
                enter_from = params!!.getString("enter_from", "")
            }
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        override fun getTagName(): String = "Article Comment Icon Click"

        @SerializedName(value = "View Section")
        var view_Section: String? = null

        @SerializedName(value = "Article Comment Count")
        var mArticleCommentCount: Int? = null
    }

    class UgcEntranceClickEvent : BaseEvent() {
        /**
         * Only view_tab and the click-by value are taken from params, both with the shared default
         * string; publishType is then copied from this event, while viewSection is not used.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatisticEventUtils.UgcEntranceClick()
            val map = mutableMapOf<String, Any>()
            params?.let {
                EventParamsBuilder.putStringParamSameKey(it, map, "view_tab", "BLAME_JOHNDOE")
                // putStringParam takes two key names, ugc_enter_click_by and click_by, where the
                // SameKey form takes one.
                EventParamsBuilder.putStringParam(it, map, "ugc_enter_click_by", "click_by", "BLAME_JOHNDOE")
            }
            statsEvent.combineMapV3(map)
            statsEvent.publishType = publishType
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        override fun getTagName(): String = "UGC Entrance Click"

        @SerializedName(value = "ViewSection")
        var viewSection: String? = null

        @SerializedName(value = "publish_type")
        var publishType: String? = null
    }

    class NotifyEntranceClickEvent : BaseEvent() {

        override fun toV3(params: EventParams?): V3Event {
            return toEntranceClickEvent(params)
        }

        /**
         * Ignores params; the four fields are copied straight from this event. It returns the
         * concrete NotifyEntranceClick type, and toV3 forwards to it.
         */
        fun toEntranceClickEvent(params: EventParams?): StatisticEventUtils.NotifyEntranceClick {
            val statsEvent = StatisticEventUtils.NotifyEntranceClick().apply {
                mNotifyEntranceBadgeCount = this@NotifyEntranceClickEvent.mNotifyEntranceBadgeCount
                mLoginStatus = this@NotifyEntranceClickEvent.mLoginStatus
                mEnterBy = this@NotifyEntranceClickEvent.mEnterBy
                mImprId = this@NotifyEntranceClickEvent.mImprId
            }
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        override fun getTagName(): String = "Notify Entrance Click"

        /**
         * Plain Int, so it defaults to 0 rather than null.
         */
        @SerializedName(value = "login_status")
        var mLoginStatus = 0

        @SerializedName(value = "Notify Entrance Badge Count")
        var mNotifyEntranceBadgeCount: String? = null

        @SerializedName(value = "enter_by")
        var mEnterBy: String? = null

        @SerializedName(value = "impr_id")
        var mImprId: String? = null
    }

    class PushWindowClickEvent : PushDisplayBaseEvent() {
        /**
         * The three push click events share one conversion body: a StatEvents.PushClickEvent built
         * from buildPushClickParams, with none of their own fields copied.
         */
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatEvents.PushClickEvent()
            statsEvent.combineMapV3(EventParamsBuilder.buildPushClickParams(params, null))
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        override fun getTagName(): String = "Push Window Click"
    }

    class PushNotifyClickEvent : PushDisplayBaseEvent() {
        /**
         * Only declared and serialized; toV3 does not copy it.
         */
        @SerializedName(value = "From Fcm")
        var mFromFcm: Boolean? = null

        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatEvents.PushClickEvent()
            statsEvent.combineMapV3(EventParamsBuilder.buildPushClickParams(params, null))
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        override fun getTagName(): String = "Push Notify Click"
    }

    class PushAlertClickEvent : PushDisplayBaseEvent() {
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatEvents.PushClickEvent()
            statsEvent.combineMapV3(EventParamsBuilder.buildPushClickParams(params, null))
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        override fun getTagName(): String = "Push Alert Click"
    }

    /**
     * Empty abstract base; its three subclasses add only tag names.
     */
    abstract class SettingsBaseEvent : BaseEvent()
    class SettingsEditionEntranceEvent : SettingsBaseEvent() {
        override fun getTagName(): String = "Settings Edition Entrance Click"
    }

    class SettingsLanguageClickEvent : SettingsBaseEvent() {
        override fun getTagName(): String = "Settings Language Click"
    }

    class SettingsRateUsEntranceEvent : SettingsBaseEvent() {
        override fun getTagName(): String = "Settings Rate Us Entrance Click"
    }

    /**
     * Holds two size strings: realCacheSize is serialized as "Cache Size" and cacheSize as
     * "Showing Cache Size".
     */
    class SettingsClearCacheClickEvent : BaseEvent() {
        override fun getTagName(): String = "Settings Clear Cache Click"

        @SerializedName(value = "Cache Size")
        var realCacheSize: String? = null

        @SerializedName(value = "Showing Cache Size")
        var cacheSize: String? = null
    }

    class SubscribeSourceFollowEvent : SubscribeSourceBaseEvent() {
        override fun toV3(params: EventParams?): V3Event {
            val statsEvent = StatEvents.RtFollowEvent()
            // buildFollowParams returns a map that is edited below before it is merged; enabled is
            // passed through to it.
            val map = EventParamsBuilder.buildFollowParams(params, null, enabled)

            if (params != null) {
                // When params carry a non-empty recommend_card_impr_id, that value replaces
                // impr_id and the group_id, article_class and article_sub_class entries are
                // dropped; the default "" leaves the map as it was built.
                val sourceImprId = params.getString("recommend_card_impr_id", "")
                if (!TextUtils.isEmpty(sourceImprId)) {
                    map["impr_id"] = sourceImprId
                    map.remove("group_id")
                    map.remove("article_class")
                    map.remove("article_sub_class")
                }
                // Written for every non-null params, outside the recommend_card_impr_id check.
                map["view_tab"] = params.getString("view_tab")
            }
            statsEvent.combineMapV3(map)
            // These four fields are assigned after combineMapV3, following the merge.
            statsEvent.mVideoDirectType = mVideoDirectType
            statsEvent.mMediaId = mSubscribeSourceId
            statsEvent.mPosition = mPosition
            statsEvent.mSource = mSource
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        override fun getTagName(): String = "Subscribe Source Follow"
    }

    class SubscribeSourceUnfollowEvent : SubscribeSourceBaseEvent() {
        override fun toV3(params: EventParams?): V3Event {
            // Same as the follow conversion minus the recommend_card_impr_id handling and
            // view_tab, producing a StatisticEventUtils.RtUnfollow.
            val statsEvent = StatisticEventUtils.RtUnfollow()
            val map = EventParamsBuilder.buildFollowParams(params, null, enabled)
            statsEvent.combineMapV3(map)
            statsEvent.mVideoDirectType = mVideoDirectType
            statsEvent.mMediaId = mSubscribeSourceId
            statsEvent.mPosition = mPosition
            statsEvent.mSource = mSource
            statsEvent.mOriginEvent = this
            return statsEvent
        }

        override fun getTagName(): String = "Subscribe Source Unfollow"
    }

    abstract class SubscribeSourceBaseEvent : BaseEvent() {
        @SerializedName(value = "Subscribe Source ID")
        var mSubscribeSourceId: String? = null

        @SerializedName(value = "position")
        var mPosition: String? = null

        @SerializedName(value = "Source")
        var mSource: String? = null

        @SerializedName(value = "video_direct_type")
        var mVideoDirectType: String? = null

        var enabled: Boolean = true
    }
}
