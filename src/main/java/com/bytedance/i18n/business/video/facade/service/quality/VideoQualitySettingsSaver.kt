/*
 * Maps each nullable field of VideoPlaybackParams onto one VideoSettings holder and stages the
 * writes in the bulk edit given to run; VideoQualitySettingsImpl.saveSettings passes this action
 * to VideoSettings.bulk. Each field goes to the holder its line names rather than to one its own
 * name suggests: autoPlay goes to videoUrlWithDataLoader, muted to isUserSetVideoQuality, and
 * duration to videoPreloadCacheSize. A null field leaves its holder's stored value as it was.
 */
package com.bytedance.i18n.business.video.facade.service.quality

import com.ss.android.application.article.video.sp.VideoSettings
import com.ss.android.framework.migration.PreferenceStore
import com.ss.android.framework.statistic.ExceptionReporter

// Writes every non-null field of the params into its preference within one bulk edit.
class VideoQualitySettingsSaver(private val params: VideoPlaybackParams) : PreferenceStore.BulkAction {
    /**
     * Null is the only reason to skip a field; false, zero or an empty string is still written.
     * For example, params with only coverUrl and width set stage two writes, to userVideoQuality
     * and videoQualitySettingStyle, and leave the other eleven holders untouched.
     */
    override fun run(bulkEdit: PreferenceStore.BulkEdit) {
        // One try covers every write. If an addToBulk throws, the fields after it are not staged.
        try {
            val autoPlay = params.autoPlay
            if (autoPlay != null) {
                VideoSettings.videoUrlWithDataLoader.addToBulk(autoPlay, bulkEdit)
            }
            val muted = params.muted
            if (muted != null) {
                VideoSettings.isUserSetVideoQuality.addToBulk(muted, bulkEdit)
            }
            val coverUrl = params.coverUrl
            if (coverUrl != null) {
                VideoSettings.userVideoQuality.addToBulk(coverUrl, bulkEdit)
            }
            val sourceUrl = params.sourceUrl
            if (sourceUrl != null) {
                VideoSettings.defaultVideoQuality.addToBulk(sourceUrl, bulkEdit)
            }
            val showControls = params.showControls
            if (showControls != null) {
                VideoSettings.enableUserVideoQualitySetting.addToBulk(showControls, bulkEdit)
            }
            val tag = params.tag
            if (tag != null) {
                VideoSettings.downloadVideoQualitySetting.addToBulk(tag, bulkEdit)
            }
            val label = params.label
            if (label != null) {
                VideoSettings.shareVideoQualitySetting.addToBulk(label, bulkEdit)
            }
            val width = params.width
            if (width != null) {
                VideoSettings.videoQualitySettingStyle.addToBulk(width, bulkEdit)
            }
            val enableCache = params.enableCache
            if (enableCache != null) {
                VideoSettings.showVideoQualitySettingEntrance.addToBulk(enableCache, bulkEdit)
            }
            val enableReport = params.enableReport
            if (enableReport != null) {
                VideoSettings.alwaysShowVideoQualitySettingWindow.addToBulk(enableReport, bulkEdit)
            }
            val priority = params.priority
            if (priority != null) {
                // priority and enableDanmaku both feed media loader thread pool holders: the first
                // sets the pool size, the second whether that size follows the CPU core count.
                VideoSettings.mediaLoaderThreadPoolSize.addToBulk(priority, bulkEdit)
            }
            val enableDanmaku = params.enableDanmaku
            if (enableDanmaku != null) {
                VideoSettings.mediaLoaderThreadPoolSizeUseCpuCoreCount.addToBulk(enableDanmaku, bulkEdit)
            }
            val duration = params.duration
            if (duration != null) {
                VideoSettings.videoPreloadCacheSize.addToBulk(duration, bulkEdit)
            }
        } catch (e: Exception) {
            // The exception is reported and not rethrown, so run and the caller's save return
            // normally even when later fields were not staged.
            ExceptionReporter.reportException(e)
        }
    }
}
