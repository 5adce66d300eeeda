/*
 * Holds settings for recording, picking, editing, compressing and uploading user-made photos and
 * videos, each read from the JSON key named in its SerializedName annotation. It is a plain class
 * rather than a data class, so it gets no generated equals, copy or toString. Properties declared
 * with var can be changed after construction, while val ones stay fixed. Parameters with no
 * default, such as maxTitleLength, networkType and the four entry picture URLs, must be passed by
 * any Kotlin caller. Nullable parameters let a setting be absent, and code that reads them has to
 * handle null.
 */
package com.ss.android.application.ugc

import com.google.gson.annotations.SerializedName

/**
 * Durations are in seconds and sizes in bytes unless the name says otherwise, as with
 * minImageCompressSizeKB. Size defaults are powers of 1024: 300L * 1024 * 1024 is 314,572,800
 * bytes, and 6L * 1024 * 1024 is 6,291,456. The L suffix makes the product a Long from the start.
 * maxCustomWatermarkFileSize is written without it, so 3 * 1024 * 1024 is worked out as an Int
 * (3,145,728) and then widened. That value is small enough to fit an Int and equals the GIF limit.
 * The default for minLocalVideoDurationSkipEditSec, 30, is the same as the default
 * maxLocalVideoDurationSec.
 */
class UgcConfig(
    @SerializedName("min_record_duration_sec") val minRecordDurationSec: Int = 3,
    @SerializedName("max_record_duration_sec") val maxRecordDurationSec: Int = 30,
    @SerializedName("min_local_video_duration_sec") val minLocalVideoDurationSec: Int = 3,
    @SerializedName("max_local_video_duration_sec") val maxLocalVideoDurationSec: Int = 30,
    @SerializedName("min_local_video_duration_skip_edit_sec") val minLocalVideoDurationSkipEditSec: Int = 30,
    @SerializedName("max_local_video_file_size") val maxLocalVideoFileSize: Long = 300L * 1024 * 1024, // bytes
    @SerializedName("max_local_image_file_size") val maxLocalImageFileSize: Long = 6L * 1024 * 1024,   // bytes
    @SerializedName("max_title_length") val maxTitleLength: Int?,
    @SerializedName("ve_beauty_default_white") val veBeautyWhiteIntensity: Int = 20,
    @SerializedName("ve_beauty_default_smooth") val veBeautySmoothIntensity: Int = 20,
    @SerializedName("ve_sticker_text_size") val veInputTextSizeSp: Int = 24,
    @SerializedName("first_enter_view_finder") val firstEnterViewFinder: Int = 1,
    @SerializedName("copy_file_before_upload") val copyBeforeUpload: Boolean = false,
    @SerializedName("min_image_compress_size_kb") val minImageCompressSizeKB: Int = 100,
    @SerializedName("ugc_holi_fab_holi_marker") val ugcHoliFabMarker: Boolean = false,
    @SerializedName("ugc_ve_fab_lpl_marker") val ugcLplFabMarker: Boolean = false,
    @SerializedName("enable_upload_gif") val enableUploadGif: Boolean = false,
    @SerializedName("upload_gif_max_size") val uploadGifMaxSize: Long = 3L * 1024 * 1024,   // bytes
    @SerializedName("ve_default_front_camera") val veDefaultFrontCamera: Boolean = true,
    @SerializedName("show_challenge_fab_tips_count") var showChallengeFabTipsCount: Int = 3, //拍同款入口泡泡展示次数
    @SerializedName("show_effect_photo_viewer_tips_count") var showEffectPhotoViewerTipsCount: Int = 3, //photo viewer页面拍同款tips展示次数
    @SerializedName("enable_ugc_challenge") val enableUgcChallenge: Boolean = false,
    @SerializedName("ve_guide_max_show_count") var veGuideMaxShowDayCount: Int = 0,
    @SerializedName("ve_guide_show_in_app_open_count") var veGuideShowInAppOpenCount: Int = 1,
    @SerializedName("ve_guide_show_day_interval") var veGuideShowDayInterval: Int = 3,
    @SerializedName("enable_fans_broadcast") var enablePostFansBroadcast: Boolean = true,
    @SerializedName("enable_feed_fans_broadcast") var enableFeedFansBroadcast: Boolean = true,
    @SerializedName("enable_quick_upload") var enableQuickUpload: Boolean? ,

    @SerializedName("network_type") var networkType: Int?,

    @SerializedName("enable_ve_effect_preload") var enableVePreload: Boolean = false,
    @SerializedName("ve_preload_effect_count") var vePreloadEffectSize: Int?,
    @SerializedName("ve_preload_sticker_count") var vePreloadStickerSize: Int?,
    @SerializedName("ve_preload_effect_interval") var vePreloadEffectInterval: Int = 30,
    @SerializedName("ugc_photo_entry_pic_url") var ugcPhotoEntryPicUrl: String,
    @SerializedName("ugc_video_entry_pic_url") var ugcVideoEntryPicUrl: String,
    @SerializedName("ugc_mv_entry_pic_url") var ugcMvEntryPicUrl: String,
    @SerializedName("ugc_entry_pic_url") var ugcEntryPicUrl: String,
    @SerializedName("template_can_user_perceive") var templateCanUserPerceive: Boolean?,
    @SerializedName("template_can_guide_show") var templateCanGuideShow: Boolean?,
    @SerializedName("ugc_ve_effect_recommend_count") var ugcVeEffectRecommendCount: Int = 3,
    @SerializedName("ve_guide_last_show_day_interval") var veGuideLastShowDayInterval: Int = 3, //发帖引导上次展示时间间隔
    @SerializedName("ve_last_post_day_interval")var veLastPostDayInterval: Int = 3, //发帖引导上次发贴时间间隔
    @SerializedName("ve_guide_default_click_rate")var veGuideDefaultClickRate: Int = 20,
    @SerializedName("use_old_ugc_guide") var useOldUgcGuide: Boolean = true,
    @SerializedName("ve_dynamic_sticker_username_length") var veDynamicStickerUsernameLength: Int = 25,
    @SerializedName("media_compress_rate") var mediaCompressRate: Int?,
    @SerializedName("user_status_update_time_interval_min") var userStatusUpdateTimeIntervalMin: Int?,
    @SerializedName("draft_save_max_count") var draftMaxCount: Int?,
    @SerializedName("enable_ugc_work_space_clear") var enableWorkSpaceClear: Boolean?,
    @SerializedName("max_parallel_cnt") var maxParalledCnt: Int?,
    @SerializedName("enable_new_luban") var enableUseNewLuBan: Boolean? = false,
    @SerializedName("luban_image_width_alignment") var lubanImageWidthAlignment: Int? = -1,
    @SerializedName("compress_standard_quality") var compressStandardQuality: Int? = 60,
    @SerializedName("compress_high_quality") var compressHighQuality: Int? = 80,
    @SerializedName("ve_use_take_photo") var veUseTakePhoto: Boolean? = false,
    @SerializedName("default_compress_quality") var defaultCompressQuality: Int? = 0,
    @SerializedName("media_uri_cache_time_in_hour") var uriCacheTimeInHours: Int? = 24, //媒体缓存时间 (hour)
    @SerializedName("max_custom_watermark_count") var maxCustomWatermarkCount: Int? = 2,
    @SerializedName("max_custom_watermark_count_in_used") var maxCustomWatermarkCountInUsed: Int? = 3,
    @SerializedName("max_custom_watermark_file_size") var maxCustomWatermarkFileSize: Long? = 3 * 1024 * 1024,
    @SerializedName("save_with_watermark") var saveToAlbumWithWaterMark: Boolean? = false,
    @SerializedName("disable_media_preupload") var disableMediaPreupload: Boolean? = false,
    @SerializedName("enable_skip_ugc_edit_page") var enableSkipUgcEditPage: Boolean? = false,//是否跳过ugc编辑页，如果满足条件
    @SerializedName("quick_upload_image_enable") var imageUploadMask: Boolean? = false,
    @SerializedName("quick_upload_video_enable") var videoUploadMask: Boolean? = true,
    @SerializedName("ve_preload_mv_count") var vePreloadMVSize: Int? = 0,
    @SerializedName("quick_upload_template_enable") var templateUploadMask: Boolean? = false,
    @SerializedName("publish_max_retry_cnt") var publishMaxRetryCnt: Int? = 1,
    @SerializedName("use_separate_media_parallel_strategy") var useSeparatingParallelStrategy: Boolean? = false,
    @SerializedName("image_parallel_cnt") var imageParallelCnt: Int? = 1,
    @SerializedName("video_parallel_cnt") var videoParallelCnt: Int? = 1


    )
