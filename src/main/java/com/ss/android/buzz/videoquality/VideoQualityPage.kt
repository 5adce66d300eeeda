/*
 * Lets the user choose between two download quality values, "240p_normal" and "480p_normal", with
 * two radio buttons. When the view is created, the checked button comes from the locally stored
 * VideoSettings.videoDownloadQuality. If that is blank, it comes from a SettingRepository fetch,
 * and "240p_normal" is the last fallback. A tap goes through the throttled QualityClickListener,
 * which maps the button to its value and passes it to saveQuality. saveQuality sends the value to
 * the repository and updates VideoSettings according to the result, and
 * VideoSettings.userVideoQuality decides which stat event onDestroyView reports.
 */
package com.ss.android.buzz.videoquality

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatRadioButton
import app.buzz.share.lite.R
import com.bytedance.i18n.business.setting.repository.SettingRepository
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.video.sp.VideoSettings
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.page.BaseFragment
import com.bytedance.i18n.business.setting.repository.VideoQualitySetting
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch

/**
 * Page for choosing the video download quality.
 */
class VideoQualityPage : BaseFragment() {
    /**
     * Filled in onViewCreated with the standard button and then the high button, and used there to
     * attach the click listeners.
     */
    val qualityButtons: MutableList<RadioButton> = ArrayList()

    /**
     * Keeps the page so the clicked view can be compared with the page's buttons, which are looked
     * up by ID on each click; interval is passed unchanged to ThrottledClickListener.
     */
    class QualityClickListener(private val page: VideoQualityPage, interval: Long) : ThrottledClickListener(interval) {

        override fun onThrottledClick(view: View?) {
            // A null or disabled view is ignored, and a view that matches neither button saves
            // nothing.
            if (view != null && view.isEnabled) {
                // If the page no longer has a view, both lookups give null, so no comparison
                // matches and nothing is saved.
                if (view == page.view?.findViewById<AppCompatRadioButton>(R.id.ckb_video_quality_standard)) {
                    page.saveQuality("240p_normal")
                } else if (view == page.view?.findViewById<AppCompatRadioButton>(R.id.ckb_video_quality_high)) {
                    page.saveQuality("480p_normal")
                }
            }
        }
    }

    /**
     * Any other string leaves both buttons as they are, and nothing happens when the view is gone.
     */
    private fun checkQualityButton(quality: String) {
        when (quality) {
            "240p_normal" -> view?.findViewById<AppCompatRadioButton>(R.id.ckb_video_quality_standard)?.isChecked = true
            "480p_normal" -> view?.findViewById<AppCompatRadioButton>(R.id.ckb_video_quality_high)?.isChecked = true
        }
    }

    private fun saveQuality(videoQuality: String) {
        // The scope is created here and is not tied to the fragment, so the update keeps running
        // after the page closes.
        CoroutineScope(ThreadPools.apiDispatcher).launch {
            val settingRepository = ServiceRegistry.getFirst(SettingRepository::class.java)
            // updateSettings is a suspending call written in Java (its continuation last).
            val success = (suspendCoroutineUninterceptedOrReturn<Any?> {
                // The call receives a one-entry map, and its result is treated as a
                // Deferred<Boolean> and awaited to get the success flag.
                settingRepository.updateSettings(mapOf("i18n_video_download_quality" to videoQuality), it)
            } as Deferred<Boolean>).await()
            // The locally kept choice is cleared once the server has stored it.
            VideoSettings.userVideoQuality.value = if (success) {
                VideoSettings.videoDownloadQuality.value = videoQuality
                ""
            } else {
                videoQuality
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the two known values report an event; an empty or any other value reports nothing,
        // and only the high branch sets isUserSetVideoQuality.
        when (VideoSettings.userVideoQuality.typedValue) {
            "240p_normal" -> EventReporter.report(BuzzStatEvents.VQualitySettings("standard"))
            "480p_normal" -> {
                EventReporter.report(BuzzStatEvents.VQualitySettings("high_def"))
                VideoSettings.isUserSetVideoQuality.value = true
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The !! makes a layout that lacks either ID fail here with a NullPointerException.
        val standardQualityButton = view.findViewById<AppCompatRadioButton>(R.id.ckb_video_quality_standard)!!
        qualityButtons.add(standardQualityButton)
        val highQualityButton = view.findViewById<AppCompatRadioButton>(R.id.ckb_video_quality_high)!!
        qualityButtons.add(highQualityButton)
        // Runs on the main-thread dispatcher because checkQualityButton changes view state.
        CoroutineScope(ThreadPools.fastMainDispatcher).launch {
            val quality = VideoSettings.videoDownloadQuality.typedValue
            // A non-blank local value wins and skips the fetch; null or blank goes to the
            // repository.
            if (!quality.isNullOrBlank()) {
                checkQualityButton(quality)
                return@launch
            }
            // No local value yet, so fall back to the server-side setting.
            val settingRepository = ServiceRegistry.getFirst(SettingRepository::class.java)
            val result = (suspendCoroutineUninterceptedOrReturn<Any?> {
                // Requests only the download quality key, and the result is awaited as a nullable
                // VideoQualitySetting.
                settingRepository.fetchQualities(mutableListOf("i18n_video_download_quality"), it)
            } as Deferred<VideoQualitySetting?>).await()
            val videoQuality = result?.videoQuality
            if (videoQuality != null) {
                // The fetched value is stored locally, so the next open finds it at the check
                // above and skips the fetch.
                VideoSettings.videoDownloadQuality.value = videoQuality
                checkQualityButton(videoQuality)
            } else {
                // A null result or a null videoQuality checks standard but stores nothing.
                checkQualityButton("240p_normal")
            }
        }
        // Listeners are attached before the coroutine above may finish, so a tap can arrive before
        // the initial button is checked.
        for (radioButton3 in qualityButtons) {
            radioButton3.setOnClickListener(QualityClickListener(this, ThrottledClickListener.DOUBLE_TAP_TIMEOUT))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(R.layout.l4, viewGroup, false)
    }
}
