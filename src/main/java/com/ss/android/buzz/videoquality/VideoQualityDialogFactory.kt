/*
 * Builds one of two bottom-sheet dialogs for choosing video quality and hands it the caller's
 * listener before it is shown. Only the size dialog also receives the URL entries, because it
 * prints a file size for each quality and dismisses itself when that list is empty.
 */
package com.ss.android.buzz.videoquality

import androidx.fragment.app.DialogFragment
import com.ss.android.application.article.share.refactor.article.dialog.FragmentListener
import com.ss.android.application.article.share.refactor.article.dialog.FragmentFactory
import com.ss.android.application.article.video.sp.VideoSettings
import com.ss.android.buzz.BuzzVideo

class VideoQualityDialogFactory : FragmentFactory {

    override fun createFragment(
        urlInfos: List<BuzzVideo.UrlInfo>,
        listener: FragmentListener
    ): DialogFragment {
        // Style 1 shows the radio-button dialog; any other value (or none) shows the size dialog.
        val isNewStyle = VideoSettings.videoQualitySettingStyle.typedValue == 1
        return if (isNewStyle) {
            VideoQualityRadioDialog().also {
                it.listener = listener
            }
        } else {
            VideoQualitySizeDialog().also {
                it.listener = listener
                it.urlInfos = urlInfos
            }
        }
    }
}
