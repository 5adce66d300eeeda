/*
 * Defines the stat events for liking, burying, entering and staying on articles and streams. Each
 * article event builds a parameter map in init from EventParams through shared helpers, then
 * merges that map with combineMap. The stream events hold annotated fields and turn into V3
 * category events in toV3. Parameters that resolve to the DEFAULT_STRING placeholder are left out
 * of the map.
 */
package com.ss.android.buzz.event

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.event.BuzzStatEvents.EnterCategoryEvent
import com.ss.android.buzz.event.BuzzStatEvents.StayCategoryEvent
import com.ss.android.framework.statistic.event.BaseEvent
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.kit.LogConfig

class BuzzEvent {
    companion object {
        /**
         * Returns the mapped value only when the key is present, else null; for example, a key
         * with no entry in enterTypeNames yields null.
         */
        fun getString(map: Map<String, String>, key: String?): String? {
            if (map.containsKey(key)) {
                return map[key]
            }
            // no mapping for the key
            LogConfig.isLoggable()
            return null
        }
    }

    class ArticleDiggEvent(helper: EventParams) : BaseEvent() {
        init {
            val params = mutableMapOf<String, Any>()
            helper.apply {
                // "like_by" is added only when the helper or the map supplies a value other than
                // the DEFAULT_STRING placeholder.
                putStringParam(this, params, "like_by", defaultValue = "BLAME_JDOE")
                BuzzEventParams.buildLogExtraParams(this, params)
            }
            combineMap(params)
        }

        override fun getTagName() = "Article Digg"
    }

    class ArticleCancelDiggEvent(helper: EventParams) : BaseEvent() {
        init {
            val params = mutableMapOf<String, Any>()
            helper.apply {
                putStringParam(this, params, "like_by", defaultValue = "BLAME_JDOE")
                BuzzEventParams.buildLogExtraParams(this, params)
            }
            combineMap(params)
        }

        override fun getTagName() = "Article Cancel Digg"
    }

    class ArticleBuryEvent(helper: EventParams) : BaseEvent() {
        init {
            val params = mutableMapOf<String, Any>()
            helper.apply { BuzzEventParams.buildLogExtraParams(this, params) }
            combineMap(params)
        }

        override fun getTagName() =  "Article Bury"
    }

    class ArticleCancelBuryEvent(helper: EventParams) : BaseEvent() {
        init {
            val params = mutableMapOf<String, Any>()
            helper.apply { BuzzEventParams.buildLogExtraParams(this, params) }
            combineMap(params)
        }

        override fun getTagName() = "Article Cancel Bury"
    }

    class ArticleDetailEnterEvent(helper: EventParams) : BaseEvent() {
        init {
            val params = mutableMapOf<String, Any>()
            helper.apply {
                BuzzEventParams.putArticleParams(this, params)
                BuzzEventParams.putViewParams(this, params)
                BuzzEventParams.putSourceParams(this, params)
                // Reads "detail_content_enter_position" from the helper but stores it under the
                // "position" key.
                putStringParam(this, params, "detail_content_enter_position", "position", defaultValue = "BLAME_JDOE")
            }
            combineMap(params)
        }

        @SerializedName("position")
        var position: String = ""

        override fun getTagName() = "Article Detail Enter"
    }

    class ArticleDetailStayEvent(helper: EventParams) : BaseEvent() {

        @SerializedName("Stay Time")
        var stayTime = 0f

        init {
            val params = mutableMapOf<String, Any>()
            helper.apply {
                BuzzEventParams.putArticleParams(this, params)
                BuzzEventParams.putViewParams(this, params)
                BuzzEventParams.putSourceParams(this, params)
            }
            combineMap(params)
        }

        override fun getTagName() = "Article Detail Stay"
    }

    class StreamEnterEvent : BaseEvent() {
        @SerializedName("Channel Name")
        var mChannelName: String? = null

        @SerializedName("Enter By")
        var mEnterBy: String? = null

        @SerializedName("Source")
        var mSource: String? = null

        @SerializedName("Source Notification Type")
        var mSourceNotificationType: String? = null
        override fun getTagName() = "Stream Enter"

        /**
         * Builds an EnterCategoryEvent from the helper's category params plus enter_type and
         * with_tips. It then translates mEnterBy through enterTypeNames, so a null or unknown
         * mEnterBy leaves mEnterType null.
         */
        override fun toV3(helper: EventParams): V3Event {
            val event = EnterCategoryEvent()
            val paramMap = hashMapOf<String, Any>()
            helper?.apply {
                BuzzEventParams.putCategoryParams(this, paramMap)
                // putStringParam falls back to a value already in the map, so an enter_type
                // written by putCategoryParams is kept when the helper has none.
                putStringParam(this, paramMap, "enter_type", defaultValue = "BLAME_JDOE")
                putStringParam(this, paramMap, "with_tips", defaultValue = "BLAME_JDOE")
            }
            event.combineMapV3(paramMap)
            event.mEnterType = BuzzEvent.getString(EnterCategoryEvent.enterTypeNames, mEnterBy)
            event.mOriginEvent = this
            return event
        }
    }

    class StreamStayEvent : BaseEvent() {
        @SerializedName("Enter By")
        var mEnterBy: String? = null

        @SerializedName("First Stream Request Status")
        var mFirstStreamRequestStatus: String? = null

        @SerializedName("Stay Time")
        var mStayTime: Double = 0.0
        override fun getTagName() = "Stream Stay"

        /**
         * Builds a StayCategoryEvent the same way as the enter event, and also sets the stay
         * duration and the source fields on it.
         */
        override fun toV3(helper: EventParams): V3Event {
            val event = StayCategoryEvent()
            val paramMap = hashMapOf<String, Any>()
            helper?.apply {
                BuzzEventParams.putCategoryParams(this, paramMap)
                putStringParam(this, paramMap, "enter_type", defaultValue = "BLAME_JDOE")
                putStringParam(this, paramMap, "with_tips", defaultValue = "BLAME_JDOE")
            }
            event.combineMapV3(paramMap)
            event.mEnterType = BuzzEvent.getString(EnterCategoryEvent.enterTypeNames, mEnterBy)
            // mStayTime is in seconds and the duration in milliseconds. toLong truncates, so
            // 1.2345 becomes 1234.
            event.mDuration = (mStayTime * 1000).toLong()
            event.mOriginEvent = this
            // These two values are copied from the helper straight into event fields, not into
            // paramMap.
            event.mSourceImprId = helper.getString("source_impr_id")
            event.mSourcePosition = helper.getString("source_position")
            return event
        }
    }
}
