/*
 * A Gson-mapped ad record. Serialized names tie fields to response keys, while @Transient fields
 * are skipped by Gson and filled by the app after parsing. These are the update time, the cover
 * image and cover images, coverUrl, the display title, the cached and article URLs, and the tag.
 * The nested classes carry image sizes and URLs, a VAST payload, the ad-choice logo, and
 * viewability tracking rules. getCoverUrl reads from the app-filled coverImages list, not from any
 * serialized field.
 */
package com.ss.android.application.article.buzzad.model

import com.google.gson.annotations.SerializedName

/**
 * appTag and webTag have no serialized name, so they default to "app" and "web".
 */
class AdModel(
    @SerializedName("cut_height_lists") var cutHeightLists: List<Float>? = null,

    @SerializedName("cut_width_lists") var cutWidthLists: List<Float>? = null,

    @Transient var updateTime: Long = 0L,

    @Transient var coverImage: ImageInfo2? = null,

    val appTag: String = "app",

    val webTag: String = "web",

    @SerializedName("viewable_impressions") var viewableTrace: List<ViewableTrace>? = null

) {
    class ImageInfo2 {
        @SerializedName("height")
        var mHeight: Int = 0
        @SerializedName("width")
        var mWidth: Int = 0
        @SerializedName("url")
        var mUrl: String? = null
    }

    @SerializedName("id")
    var mId: Long = 0L

    @SerializedName("is_dsp")
    var mIsDsp: Boolean = false

    @SerializedName("display_type")
    var mDisplayType: Int = 0

    @SerializedName("type")
    var mType: String = ""

    @SerializedName("label")
    var mLabel: String = ""

    @SerializedName("ad_style")
    var mStyle: Int = 0

    @SerializedName("ad_substyle")
    var mSubstyle: Int = 0

    @SerializedName("log_extra")
    var mLogExtra: String = ""

    @SerializedName("tea_extra")
    var mTeaExtra: String = ""

    @SerializedName("package")
    var mPackageName: String = ""

    @SerializedName("open_url")
    var mOpenUrl: String = ""

    @SerializedName("download_url")
    var mDownloadUrl: String = ""

    @SerializedName("button_text")
    var mButtonText: String = ""

    @SerializedName("track_url_list")
    var mTrackUrlList: MutableList<String> = mutableListOf()

    @SerializedName("click_track_url_list")
    var mClickTrackUrlList: MutableList<String> = mutableListOf()

    @SerializedName("source")
    var mSource = ""

    @SerializedName("video_info")
    var mVideoInfo: AdVideo? = null

    @SerializedName("dislike_reasons")
    var mDislikeReasons: MutableList<AdDislikeAndReportReason> = mutableListOf()

    @SerializedName("show_auto_play_tip")
    var mShowAutoPlayTip = false

    @Transient
    @JvmField
    var coverUrl: String = ""

    /**
     * Returns the first cover image's URL. It returns "" when coverImages is empty or that URL is
     * null. For example, a list holding one ImageInfo2 with a null mUrl gives "".
     */
    fun getCoverUrl(): String {
        if (coverImages.isEmpty()) {
            return ""
        }
        val imageInfo = coverImages[0]
        return imageInfo.mUrl ?: ""
    }

    @Transient
    var displayTitle: String = ""

    @Transient
    var cachedUrl: String = ""

    @Transient
    var articleUrl: String = ""

    @SerializedName("auto_play")
    var mAutoPlay = true

    @SerializedName("show_title_time_on_player")
    var mShowTitleTimeOnPlayer = 0

    @SerializedName("vast_info")
    var mVastInfo: VastInfo? = null

    /**
     * The default is 15 * 1000 = 15000.
     */
    @SerializedName("display_timeout")
    var mDisplayTimeout: Long = 15 * 1000

    /**
     * Being transient, this list is never filled by Gson. It starts empty, so getCoverUrl returns
     * "" until code adds images.
     */
    @Transient
    var coverImages: MutableList<ImageInfo2> = mutableListOf()

    /**
     * adVerification is kept as an untyped list of raw parsed values.
     */
    class VastInfo {
        @SerializedName("AdVerification")
        var adVerification: List<Any>? = null
        @SerializedName("wrapper_count")
        var mWrapperCount: Int = 0
        @SerializedName("provider_type")
        var mProviderType: Int = 0
        @SerializedName("content")
        var mContent: String? = null
    }

    @SerializedName("button_text_color_before")
    var mButtonTextColorBefore: String = ""

    @SerializedName("button_text_color_after")
    var mButtonTextColorAfter: String = ""

    @SerializedName("button_color_before")
    var mButtonBgColorBefore: String = ""

    @SerializedName("button_color_after")
    var mButtonBgColorAfter: String = ""

    @SerializedName("button_color_show_seconds")
    var mButtonColorDelay: Int = 0

    @SerializedName("border_color_before")
    var mBorderColorBefore: String = ""

    @SerializedName("border_color_after")
    var mBorderColorAfter: String = ""

    /**
     * The default is 300.
     */
    @SerializedName("gradient_color_time")
    var graDientColorTime: Long = 300

    @SerializedName("ad_choice_logo")
    var mAdChoiceLogo: AdImage? = null

    @SerializedName("ad_choice_click_url")
    var mAdChoiceClickThru: String = ""

    @Transient
    var tag: String = ""

    /**
     * urlList elements are untyped, and width and height default to 0 when absent.
     */
    class AdImage {
        @SerializedName("url_list")
        var urlList: List<Any>? = null
        @SerializedName("uri")
        var uri: String? = null
        @SerializedName("width")
        var width: Int = 0
        @SerializedName("height")
        var height: Int = 0
    }

    @SerializedName("video_repeat_num")
    var videoRepeateNum: Int = 0

    /**
     * One viewability tracking rule. type defaults to 2, and the pixel percent and continuous
     * seconds both default to 0.
     */
    class ViewableTrace {
        @SerializedName("type")
        var type: Int = 2

        /**
         * pixel percent
         */
        @SerializedName("pixel_percent")
        var pixelPercent: Int = 0

        /**
         * continuous second
         */
        @SerializedName("continuous_second")
        var duration: Int = 0

        @SerializedName("url_list")
        var urlList: List<Any>? = null

        companion object
    }

    companion object
}
