/*
 * Holds the video download utilities looked up from the service registry, plus a reporter that
 * turns download events into card states. Each downloader event becomes a new VerticalCardModel
 * for the same item, posted to a LiveData. The position value carries the state: 0 at start, the
 * reported progress while running, -1 when reset or failed, and Int.MAX_VALUE once done.
 */
package com.ss.android.buzz.status.doublelist.download

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import app.buzz.share.lite.R
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.video.api.ErrorMsg
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.application.article.video.api.VideoEventReporter
import com.ss.android.bean.MediaInfo
import com.ss.android.buzz.status.doublelist.filter.state.VerticalCardModel
import com.ss.android.buzz.status.doublelist.item.DoubleListItem
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.toast.ToastUtils

object VideoDownloadHelper {

    /**
     * Resolved once, when the object is first accessed, from the first registered
     * VideoServiceProvider.
     */
    val videoDownloadUtils: IVideoDownloadUtils =
        ServiceRegistry.getFirst(VideoServiceProvider::class.java).downloadUtils

    /**
     * Maps each download event to a new VerticalCardModel for the same item and posts it through
     * liveData.postValue.
     */
    class VideoDownloadCallback(
        private val mediaInfo: MediaInfo,
        private val liveData: MutableLiveData<VerticalCardModel>,
        private val item: DoubleListItem,
        private val eventParams: EventParams
    ) : VideoEventReporter {
        /**
         * Start posts position 0 and leaves enabled at its default of false.
         */
        override fun reportStart(mediaKey: String, msg: String) {
            liveData.postValue(
                VerticalCardModel(
                    item,
                    0
                )
            )
        }

        /**
         * postValue hands the value to the main thread, so events may arrive on any thread;
         * progress passes through unchanged, with enabled false.
         */
        override fun reportProgress(mediaKey: String, progress: Int, msg: String) {
            liveData.postValue(
                VerticalCardModel(
                    item,
                    progress,
                    false
                )
            )
        }

        /**
         * Pause posts nothing, so observers keep the last progress value.
         */
        override fun reportPause(mediaKey: String, msg: String) {
        }

        override fun reportFailure(
            mediaKey: String,
            completed: Boolean,
            msg: String,
            code: Short
        ) {
            // A code of -1 is ignored; any other failure posts -1 with enabled true.
            if (code != (-1).toShort()) {
                liveData.postValue(
                    VerticalCardModel(
                        item,
                        -1,
                        true
                    )
                )
            }
        }

        override fun reportCancel(
            mediaKey: String,
            completed: Boolean,
            msg: String,
            code: Short
        ) {

            // An incomplete cancel resets the card to -1, while a cancel reported after completion
            // posts Int.MAX_VALUE as finished.
            if (!completed) {
                liveData.postValue(
                    VerticalCardModel(
                        item,
                        -1,
                        enabled = true
                    )
                )
            } else {
                liveData.postValue(
                    VerticalCardModel(
                        item,
                        Int.MAX_VALUE,
                        enabled = true
                    )
                )
            }
        }

        override fun reportSuccess(
            mediaKey: String,
            completed: Boolean,
            msg: String,
            code: Short
        ) {
            // Code -1 returns without posting anything.
            if (code == (-1).toShort()) {
                return
            }
            // An already-downloaded video is shown as finished and also raises a short toast.
            if (code == ErrorMsg.VIDEO_HAS_BEEN_DOWNLOAD.value) {
                liveData.postValue(
                    VerticalCardModel(
                        item,
                        Int.MAX_VALUE,
                        enabled = true
                    )
                )
                ToastUtils.showTextRes(R.string.rc, Toast.LENGTH_SHORT)
                return
            }
            // Any other code posts -1 with enabled true, the same state that a failure produces.
            liveData.postValue(
                VerticalCardModel(
                    item,
                    -1,
                    enabled = true
                )
            )
        }
    }

}
