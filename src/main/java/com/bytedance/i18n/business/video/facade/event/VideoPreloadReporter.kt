/*
 * Reports video preload outcomes as analytics events. reportVideoEvent covers the pre-download
 * step, and reportVideoEventDetailed covers the pre-check step. Each first posts an ErrorInfo on
 * the default EventBus if the step failed. It then writes its fields into the caller's EventParams
 * under videoload_predownload_* or videoload_precheck_* keys, and reports a PredownloadEvent or
 * PrecheckEvent built from that helper.
 */
package com.bytedance.i18n.business.video.facade.event

import com.ss.android.application.article.video.event.PrecheckEvent
import com.ss.android.application.article.video.event.PredownloadEvent
import com.ss.android.bean.flag.ErrorInfo
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import org.greenrobot.eventbus.EventBus

class VideoPreloadReporter : VideoEventReporter {
    override fun reportVideoEvent(helper: EventParams, success: Boolean, reason: String, key: String, position: String) {
        // On failure, an ErrorInfo is posted as well, with an exception that only names the case
        // and the key with .mp4 appended, e.g. key abc gives abc.mp4. shouldReport is false.
        if (!success) {
            EventBus.getDefault().post(ErrorInfo(IllegalArgumentException("PreDownloadBadCase"), key + ".mp4", shouldReport = false))
        }

        // The helper passed in is filled in place and then wrapped by the event, so the caller's
        // own params travel with these fields.
        helper.putString("videoload_predownload_result", if (success) "predownload_success" else "predownload_fail", false)
        helper.putString("videoload_predownload_reason", reason, false)
        helper.putString("videoload_predownload_key", key, false)
        helper.putString("videoload_predownload_position", position, false)
        EventReporter.report(PredownloadEvent(helper))
    }

    override fun reportVideoEventDetailed(helper: EventParams, success: Boolean, reason: String, isRepeatClick: Boolean, key: String, filePath: String, isFileExists: Boolean, isModelNull: Boolean, isCacheArticleNull: Boolean, downloadSetSize: Int, position: String) {
        if (!success) {
            EventBus.getDefault().post(ErrorInfo(IllegalArgumentException("PrecheckBadCase"), key + ".mp4", shouldReport = false))
        }

        helper.putString("videoload_precheck_result", if (success) "precheck_success" else "precheck_fail", false)
        helper.putString("videoload_precheck_reason", reason, false)
        // Only this flag and downloadSetSize are stored as typed values. Every other flag below is
        // turned into a label, such as exists or not_exist.
        helper.putBoolean("videoload_precheck_isrepeatclick", isRepeatClick)
        helper.putString("videoload_precheck_key", key, false)
        helper.putString("videoload_precheck_filepath", filePath, false)
        helper.putString("videoload_precheck_isfileexists", if (isFileExists) "exists" else "not_exist", false)
        helper.putString("videoload_precheck_ismodelnull", if (isModelNull) "null_model" else "good_model", false)
        helper.putString("videoload_precheck_iscachearticlenull", if (isCacheArticleNull) "null_article" else "good_article", false)
        helper.putInt("videoload_precheck_downloadsetsize", downloadSetSize)
        helper.putString("videoload_precheck_position", position, false)
        // The event is reported whether the check succeeded or failed; the result field tells the
        // two apart.
        EventReporter.report(PrecheckEvent(helper))
    }
}
