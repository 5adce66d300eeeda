package com.ss.android.buzz.event

import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.live.LiveService2
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams

/**
 * The private constructor means this class is never instantiated; it only groups the nested event
 * types.
 */
class BuzzStatEvents private constructor()  {

    // 直播相关事件的公共参数：直播平台与直播 SDK 版本
    abstract class BaseLiveEvent : V3Event(){
        /**
         * Runs before the init block of any subclass, so every live event carries these two keys,
         * and a subclass that combines its own map does so after them. The registry lookup happens
         * on every construction, not once.
         */
        init {
            val map = mapOf(
                "_param_live_platform" to "live",
                "sdk_version" to ServiceRegistry.getFirst(LiveService2::class.java).getLiveStatus().toString()
            )
            combineMapV3(map)
        }
    }


    /**
     *  关注列表 Banner 点击事件
     */
    class FollowListBannerClickEvent(
        @SerializedName("user_category_id") val userCategoryId: String,
        @SerializedName("url") val url: String
    ) : V3Event() {
        /**
         * The tag name is the reported event name; changing the string changes which event the
         * data is counted under.
         */
        override fun getTagName(): String = "follow_list_banner_click"
    }

    /**
     *  搜索点击事件
     *
     *  @param userID        用户ID，可为空
     *  @param topicID       话题ID，可为空
     *  @param searchType    搜索结果类型
     *  @param searchID      搜索id
     *  @param traceId       搜索traceId
     */
    class UgcSearchClickEvent(
        @SerializedName("user_id") val userID: Long?,
        @SerializedName("topic_id") val topicID: Long?,
        @SerializedName("ugc_search_type") val searchType: String,
        @SerializedName("search_id") val searchID: Long,
        @SerializedName("trace_id") val traceId: String
    ) : V3Event() {
        override fun getTagName(): String = "ugc_search_click"
    }

    /**
     *  搜索事件
     */
    class SearchEvent(helper: EventParams) : V3Event() {

        /**
         * The map is combined only at the end, so every put above is included. A put added after
         * combineMapV3 would not be part of this map.
         */
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(helper, map, "search_position", "position", "BLAME_JANEDOE")
            putStringParam(helper, map, "search_enter_from", "enter_from", "BLAME_JANEDOE")
            putStringParam(helper, map, "search_type", "search_type", "BLAME_JANEDOE")
            // search_page_type is the one string here whose default is "native" rather than the
            // shared placeholder.
            putStringParam(helper, map, "search_page_type", "search_page_type", "native")
            putStringParam(helper, map, "is_domready", "is_domready", "BLAME_JANEDOE")
            // Int params default to -2048 and Long params to -1024L. SearchResultEvent uses the
            // same values for is_asr, asr_duration and is_first, so change both together.
            putIntParam(helper, map, "is_asr", "is_asr", -2048)
            putLongParam(helper, map, "asr_duration", "asr_duration", -1024L)
            // is_first passes only a default and no second name, unlike the other params in this
            // block.
            putIntParam(helper, map, "is_first", defaultValue = -2048)
            // This defaults to 0, not to -2048 like the other Int params.
            putIntParam(helper, map, "net_work_available", "net_work_available", 0)
            combineMapV3(map)
        }

        override fun getTagName(): String = "search"
    }

    /**
     *  搜索结果返回
     */
    class SearchResultEvent(helper: EventParams) : V3Event() {

        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(helper,map, "search_position", "position", "BLAME_JANEDOE")
            putStringParam(helper,map, "search_enter_from", "enter_from", "BLAME_JANEDOE")
            putStringParam(helper,map, "result", "result", "BLAME_JANEDOE")
            putStringParam(helper,map, "search_type", "search_type", "BLAME_JANEDOE")
            putIntParam(helper,map, "is_empty", "is_empty", -2048)
            putIntParam(helper,map, "is_asr", "is_asr", -2048)
            putLongParam(helper,map, "asr_duration", "asr_duration", -1024L)
            putIntParam(helper,map, "is_first", defaultValue = -2048)
            combineMapV3(map)
        }

        override fun getTagName(): String = "search_result"
    }

    /**
     *  搜索页-搜索-用户曝光
     */
    class SearchUserShowEvent(
        helper: EventParams
    ) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(helper, map, "search_tab", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "media_id", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "media_name", defaultValue = "BLAME_JANEDOE")
            putLongParam(helper, map, "search_id", defaultValue = -1024L)
            // The trace id and feed item params go into the same map before it is combined, so
            // they are sent with this event.
            BuzzEventParams.putTraceId(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)

            combineMapV3(map)
        }
        override fun getTagName() = "search_user_show"
    }

    /**
     *  搜索页-搜索-话题曝光
     *
     *  @param topic_id           话题id
     *  @param search_tab         搜索tab
     *  @param trace_id           搜索traceId
     *  @param search_id          与本次搜索事件绑定的 Id
     */
    class SearchTopicShowEvent(
        @SerializedName("topic_id") val topicId: Long,
        @SerializedName("search_tab") val searchTab: String,
        @SerializedName("trace_id") val traceId: String,
        @SerializedName("search_id") val searchId: Long
    ) : V3Event() {
        override fun getTagName() = "search_topic_show"
    }

    /**
     * 进入搜索页，记录入口位置、搜索类型与 traceID
     */
    class EnterSearchEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            // This passes "position" as the second name for search_enter_from, whereas SearchEvent
            // and SearchResultEvent pass "enter_from" for the same key.
            putStringParam(helper, map, "search_enter_from", "position", "BLAME_JANEDOE")
            putStringParam(helper, map, "search_type", "search_type", "BLAME_JANEDOE")
            BuzzEventParams.putTraceId(helper, map)
            combineMapV3(map)
        }
        override fun getTagName() = "enter_search"
    }

    /**
     * 账号私密相关按钮点击
     */
    class AccountPrivateClickEvent(
        @SerializedName("button_click") val buttonClick: String) : V3Event() {

        companion object

        override fun getTagName(): String = "account_private_click"
    }

    /**
     * feed页的fps
     */
    class FeedFpsEvent : V3Event() {

        @SerializedName("enter_from")
        var enterFrom : String? = null


        @SerializedName("category_name")
        var categoryName : String? = null

        /**
         * fps holds a Double and fpsValue an Int. Both are reported, and each stays at zero until
         * set.
         */
        @SerializedName("fps")
        var fps : Double = 0.0

        @SerializedName("fpsValue")
        var fpsValue : Int = 0


        override fun getTagName(): String = "feed_fps"
    }

    /**
     * 切换英文点击按钮上报
     *
     *  @param button_click 按钮状态
     *  @param dialogStyle  弹窗样式
     */
    class SwitchToEnglishClickEvent(
        @SerializedName("button_click") val buttonClick: String,
        @SerializedName("position") val position: String,
        @SerializedName("dialog_style") val dialogStyle: String
        ): V3Event(){

        override fun getTagName(): String = "switch_to_english_click"
    }

    /**
     * 用户点击获取验证码的时，上报事件
     */
    class LoginGetCodeClickEvent(
        @SerializedName("login_from") val loginFrom: String
        ): V3Event() {

        override fun getTagName(): String = "login_get_code_click"
    }

    /**
     * 用户点击获取验证码的接口返回时，上报事件
     */
    class LoginGetCodeResultEvent(
        @SerializedName("login_from") val loginFrom: String,
        @SerializedName("send_result") val sendResult: String,
        @SerializedName("retry_times") val retryTimes: Int,
        @SerializedName("error_code") val errorCode: String?
    ): V3Event(){

        override fun getTagName(): String = "login_get_code_result"
    }

    /**
     * 用户登陆注册完成，展示资料完善窗口时，上报事件
     */
    class LoginProfileEditShowEvent(
        eventParamHelper: EventParams
    ): V3Event(){
        /**
         * eventParamHelper is a plain constructor parameter, not a property. It is used only here
         * and is not serialized itself.
         */
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(eventParamHelper, map, "login_from", "login_from", "BLAME_JANEDOE")
            putStringParam(eventParamHelper, map, "login_type", "login_type", "BLAME_JANEDOE")
            combineMapV3(map)
        }

        override fun getTagName(): String = "login_user_profile_edit_show"
    }

    /**
     * 用户资料完善完成窗口时，上报事件
     */
    class LoginProfileEditResultEvent(
        eventParamHelper: EventParams,
        @SerializedName("result") val result: String,
        @SerializedName("is_change_profile_picture") val didChangeProfilePicture: Int
    ): V3Event(){
        companion object {}

        /**
         * Only login_from and login_type come from the helper. result and
         * is_change_profile_picture are sent through the annotated constructor properties.
         */
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(eventParamHelper, map, "login_from", "login_from", "BLAME_JANEDOE")
            putStringParam(eventParamHelper, map, "login_type", "login_type", "BLAME_JANEDOE")
            combineMapV3(map)
        }

        override fun getTagName(): String = "login_user_profile_edit_result"
    }


    /**
     * 用户启动 app 时请求 contact permission
     */
    class LaunchRequestContactPermissionEvent: V3Event(){

        override fun getTagName(): String = "launch_request_contact_permission"
    }

    /**
     * 用户 contact 权限的状态
     *
     * @param app_launch_time: 最近一次打开 app 的时间
     * @param has_request_contact_permission_when_launch: 最近一次打开 app 是否申请过 contact 权限
     * @param has_contact_permission: contact permission 的状态
     */
    class UserPermissionStateEvent(
        @SerializedName("app_launch_time") val appLaunchTime: Int,
        @SerializedName("has_request_contact_permission_when_launch") val hasRequestContactPermissionWhenLaunch: Int,
        @SerializedName("has_contact_permission") val hasContactPermission: Int
    ): V3Event() {

        companion object

        override fun getTagName(): String = "user_permission_state"
    }

    /**
     * Shared nullable fields for article-related events. Subclasses add their own annotated fields
     * and report these keys as well.
     */
    abstract class BaseArticleEvent : V3Event(){

        //所有文章类数据公共属性
        @SerializedName("group_id")
        var mGroupId: String? = null

        @SerializedName("item_id")
        var mItemId: String? = null

        @SerializedName("category_name")
        var mCategoryName: String? = null

        @SerializedName("article_class")
        var mArticleClass: String? = null

        @SerializedName("article_sub_class")
        var mArticleSubClass: String? = null

        @SerializedName("login_from")
        var mLoginFrom: String? = null
    }

    /**
     * 登陆展示
     */
    class LoginShowEvent : BaseArticleEvent(){

        override fun getTagName(): String = "login_show"
    }

    /**
     * Every constructor parameter has a null default, so the event can be built with no arguments
     * and filled in later through the vars.
     */
    class RdGsmaLoginStartEvent(
        @SerializedName("longitude")
        var mLongitude :Double? = null,

        @SerializedName("latitude")
        var mLatitude: Double? = null,

        @SerializedName("operator")
        var mOperator: Int? = null
    ): V3Event(){
        override fun getTagName(): String = "rd_gsma_login_start"
    }

    class RdGsmaResponseDelayEvent(
        @SerializedName("duration")
        var mDUration :Long? = null,

        @SerializedName("result")
        var result: Boolean? = null,

        @SerializedName("error_code")
        var errCode: String? = null
    ): V3Event(){
        override fun getTagName(): String = "rd_gsma_response_delay"
    }

    class AutoOtpEvent(
        @SerializedName("result_code")
        var mResultCode: String? = null,

        @SerializedName("result")
        var mResult: String? = null
    ): V3Event(){
        override fun getTagName(): String = "auto_otp"
    }

    /**
     * 登陆点击
     */
    class LoginClickEvent : BaseArticleEvent(){
        @SerializedName("login_type")
        var mLoginType: String? = null

        override fun getTagName(): String = "login_click"
    }

    /**
     * 登陆结果
     */
    class LoginResultEvent : BaseArticleEvent(){

        @SerializedName("result")
        var mLoginResult: String? = null

        @SerializedName("is_continue")
        var mIsContinue: Int? = null

        /**
         * Unlike the other fields, this one is non-null and starts false, so it always has a
         * value.
         */
        @SerializedName("gsma_login_failed")
        var mGSMALoginFailed : Boolean = false

        @SerializedName("error_code")
        var mErrorCode: Int? = null

        @SerializedName("error_string")
        var mErrorString: String? = null

        @SerializedName("error_step")
        var mStep: String? = null

        @SerializedName("login_type")
        var mLoginType: String? = null

        /**
         * sub_type starts as "OTP", so it is reported with that value unless a caller overwrites
         * it.
         */
        @SerializedName("sub_type")
        var mSubType: String? = "OTP"

        @SerializedName("longitude")
        var mLongitude: Double? = null

        @SerializedName("latitude")
        var mLatitude: Double? = null

        @SerializedName("location")
        var mCity: String? = null

        @SerializedName("operator")
        var mOperator: Int? = null

        @SerializedName("token_duration")
        var mTokenDuration: Long? = null

        @SerializedName("otp_duration")
        var mOtpDuration: Long? = null

        @SerializedName("api_continue_duration")
        var mApiContinueDuration: Long? = null

        @SerializedName("api_duration")
        var mApiDuration: Long? = null

        @SerializedName("gsma_duration")
        var mGSMADuration: Long? = null

        @SerializedName("duration")
        var mDuration: Long? = null

        @SerializedName("rd_event_trace")
        var mEventTrace: String? = null

        /**
         * Builds a readable summary from a subset of the fields. Others, such as the GSMA, OTP and
         * total durations, are left out of it.
         */
        override fun toString(): String {
            return "登陆结束，结果：" + mLoginResult + " 登陆平台：" + mLoginType + " 登陆阶段：" + mStep + " 登陆错误码：" + mErrorString + " TOKEN耗时：" + mTokenDuration + " API耗时：" + mApiDuration
        }

        override fun getTagName(): String  = "login_result"

    }

    class EnterTrendsListEvent(eventParamHelper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(eventParamHelper, map, "enter_trends_list_position", "position", "BLAME_JANEDOE")
            combineMapV3(map)
        }

        override fun getTagName(): String = "enter_trends_list"

        companion object
    }


    class UpdateVersionWindowShowEvent(helper: EventParams) : V3Event() {
        init {
            // apply fills the new map and returns it, so combineMapV3 receives it with the entry
            // already in.
            combineMapV3(mutableMapOf<String, Any>().apply {
                putStringParam(helper, this, "type", defaultValue = "BLAME_JANEDOE")
            })
        }
        override fun getTagName(): String = "update_version_window_show"
    }

    class AccountSessionExpiredEvent : V3Event() {
        override fun getTagName(): String = "account_session_expired"
    }


    class UpdateVersionWindowClickEvent(eventParamHelper: EventParams) : V3Event(){

        init {
            combineMapV3(mutableMapOf<String, Any>().apply {
                putStringParam(eventParamHelper, this, "click_by", defaultValue = "BLAME_JANEDOE")
                putStringParam(eventParamHelper, this, "type", defaultValue = "BLAME_JANEDOE")
            })
        }

        override fun getTagName(): String = "update_version_window_click"
    }


    /**
     * 通讯录上传结果
     *
     * @param count: 上传联系人的数量
     * @param result: 请求是否成功
     * @param error_msg: 错误信息
     */
    class ContactUploadEvent(
        @SerializedName("result") val result: String,
        @SerializedName("contact_num") val count: Int,
        @SerializedName("error_msg") val errorMsg: String
    ): V3Event() {

        override fun getTagName(): String = "contact_upload"
    }
}
