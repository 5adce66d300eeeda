/*
 * Puts a readable video quality label into a TextView. updateVideoQualityText fetches the download
 * quality setting, stores it in VideoSettings.userVideoQuality (or the stored default when it is
 * null), then reads the user's quality back from VideoQualitySettings and hands it to
 * setQualityText, which maps two known quality keys to string resources.
 */
package com.ss.android.buzz.quality

import android.widget.TextView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.setting.repository.SettingRepository
import com.bytedance.i18n.business.setting.repository.VideoQualitySetting
import com.ss.android.application.article.video.sp.VideoSettings
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Deferred
import com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication

object QualityTextSetter {
    fun setQualityText(textView: TextView?, text : String?){
        // Matching ignores case; any other value, including null, leaves the TextView's text as it
        // was.
        if(text.equals("240p_normal",true)){
            textView?.setText(BaseApplication.getInstance().getString(R.string.vq))
        }
        else if(text.equals("480p_normal",true)){
            textView?.setText(BaseApplication.getInstance().getString(R.string.vp))
        }
    }
    suspend fun updateVideoQualityText(qualityView: TextView) {
        // fetchQualities is a suspending call written in Java (its continuation last).
        val fetched = suspendCoroutineUninterceptedOrReturn<Any?> {
            ServiceRegistry.getFirst(SettingRepository::class.java).fetchQualities(listOf("i18n_video_download_quality"), it)
        } as Deferred<VideoQualitySetting?>
        val videoQuality = fetched.await()?.videoQuality
        // The user's quality is the one VideoSettings stores; the settings service reads it back.
        if (videoQuality != null) {
            VideoSettings.userVideoQuality.value = videoQuality
        }
        else{
            VideoSettings.userVideoQuality.value = VideoSettings.defaultVideoQuality.typedValue
        }
        setQualityText(qualityView, ServiceRegistry.getFirst(VideoQualitySettings::class.java).userVideoQuality)
    }
}
