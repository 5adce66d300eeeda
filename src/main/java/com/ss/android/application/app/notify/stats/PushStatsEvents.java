/*
 * Defines the analytics event payloads for push-related stats. Each event names itself through
 * getTagName and declares public fields whose Gson @SerializedName values set the JSON keys.
 * Callers set these fields directly, since there are no constructors or setters.
 * UserScreenLightEvent inherits its timezone and log-time fields from the abstract
 * TimezoneLogEvent, and the other events extend V3Event or BasePushEvent on their own.
 */
package com.ss.android.application.app.notify.stats;

import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.event.V3Event;

public final class PushStatsEvents {
    /**
     * Adds only the push_filter tag; any fields come from BasePushEvent.
     */
    public static final class PushFilterEvent extends BasePushEvent {
        @Override
        public String getTagName() {
            return "push_filter";
        }
    }

    public static final class BadgeShowEvent extends V3Event {
        /**
         * Both fields are plain ints, so a value never set is serialized as 0.
         */
        @SerializedName("show_success")
        public int showSuccess;
        @SerializedName("badge_number")
        public int badgeNumber;

        @Override
        public String getTagName() {
            return "badge_show";
        }
    }

    public static final class PushDelayShowFailEvent extends V3Event {
        @SerializedName("fail_type") public String mFailType;
        @SerializedName("screen_on_duration") public int screenOnDuration;
        @Override
        public String getTagName() {
            return "push_delay_show_fail";
        }
    }

    /**
     * Both status fields are plain ints, so a value never set reads as 0.
     */
    public static final class NotifyStatusClosedFilterEvent extends V3Event {
        @SerializedName("sys_notify_status")
        public int mSysNotifyStatus;
        @SerializedName("app_notify_status")
        public int mAppNotifyStatus;
        @Override
        public String getTagName() {
            return "notify_status_closed_filter";
        }
    }

    /**
     * Carries no fields of its own, only the push_exception tag.
     */
    public static final class PushExceptionEvent extends V3Event {
        @Override
        public String getTagName() {
            return "push_exception";
        }
    }

    /**
     * Carries no fields of its own, only the push_delete tag.
     */
    public static final class PushDeleteEvent extends V3Event {
        @Override
        public String getTagName() {
            return "push_delete";
        }
    }

    /**
     * Abstract, so it is never sent on its own; subclasses add a tag and their own fields on top
     * of tz_name, tz_offset and log_time.
     */
    public static abstract class TimezoneLogEvent extends V3Event {
        @SerializedName("tz_name")
        public String mTzName;
        @SerializedName("tz_offset")
        public int mTzOffset;
        @SerializedName("log_time")
        public long mLogTime;
    }

    /**
     * Uses the same timezone keys as TimezoneLogEvent but declares them itself with boxed types,
     * so each one can be left null, and adds alarm_time.
     */
    public static final class UserAlarmEvent extends V3Event {
        @SerializedName("tz_name")
        public String mTzName;
        @SerializedName("tz_offset")
        public Integer mTzOffset;
        @SerializedName("alarm_time")
        public Long mAlarmTime;
        @SerializedName("log_time")
        public Long mLogTime;

        @Override
        public String getTagName() {
            return "user_alarm";
        }
    }

    public static final class PpsPayloadDebugEvent extends V3Event {
        @SerializedName("payload")
        public String mPayload;

        @Override
        public String getTagName() {
            // This tag keeps the class name's casing instead of the snake_case form used by the
            // other tags.
            return "PpsPayloadDebugEvent";
        }
    }

    /**
     * Its JSON combines the light-up and light-off strings with the three inherited timezone
     * fields.
     */
    public static final class UserScreenLightEvent extends TimezoneLogEvent {
        @SerializedName("light_up_time")
        public String mLightUpTime;
        @SerializedName("light_off_time")
        public String mLightOffTime;

        @Override
        public String getTagName() {
            return "user_screen_light";
        }
    }

    /**
     * Boxed fields let each of the three values be left null instead of defaulting to 0.
     */
    public static final class LocalPushStatusEvent extends V3Event {
        @SerializedName("enable_local_push")
        public Integer mEnable;
        @SerializedName("default_local_push_interval")
        public Long mFirstInterval;
        @SerializedName("default_local_push_retry_interval")
        public Long mRetryInterval;

        @Override
        public String getTagName() {
            return "local_push_status";
        }
    }

    public static final class LocalPushRequestEvent extends V3Event {
        @SerializedName("client_time")
        public Long mClientTime;
        @SerializedName("server_time")
        public Long mServerTime;
        @SerializedName("is_success") // 是否成功(返回数据)
        public Integer mIsSuccess;
        @SerializedName("error_type") // 错误类型
        public String mErrorType;

        @SerializedName("error_message") // 错误信息
        public String mErrorMessage;
        @SerializedName("payload_type") // payload类型
        public String mPayloadType;
        @SerializedName("enable_show") // 是否针对本次push展示通知
        public Integer mEnableShow;

        /**
         * The field is named mNextSchedultInterval but is written under the key
         * next_schedule_duration; the key, not the field name, is what is serialized.
         */
        @SerializedName("next_schedule_duration")
        public Long mNextSchedultInterval;
        @SerializedName("last_active_time")
        public Long mLastActiveTime;
        @SerializedName("badge_number")
        public Integer mBadgeNumber;

        @SerializedName("last_pull_time")
        public Long mLastPullTime;
        @SerializedName("last_push_receive_time")
        public Long mLastPushReceiveTime;
        @SerializedName("last_local_push_receive_time")
        public Long mLastLocalPushReceiveTime;

        @Override
        public String getTagName() {
            return "local_push_request";
        }
    }
}
