/*
 * Crops an ad video's texture view to a region given by fractional cut bounds, scaling and
 * shifting it so the region fills the screen width, and can reset it to its natural size and
 * position.
 */
package com.ss.android.buzz.feed.ad

import android.content.Context
import com.bytedance.common.utility.UIUtils
import com.ss.android.buzz.immersive.ad.cover.AdMediaModel
import com.ss.ttvideoframework.control.ExtendedPlayerControl
import com.ss.ttvideoframework.control.MediaViewTool
import com.ss.ttvideoframework.ctr.TTMediaView
import kotlin.math.abs

object AdVideoLayout {

    fun fitVideoToCut(context: Context, data: AdMediaModel, mediaViewTool: MediaViewTool) {
        val adMeta = data.ad.carrier?.video
        (mediaViewTool as? ExtendedPlayerControl)?.setViewSize(4, 0)
        val videoView = (mediaViewTool as? TTMediaView)?.getTextureVideoView()
        if (videoView != null) {
            data.run {
                val horizontalLists = article?.rawAdDataModel?.bytedanceAd?.cutHeightLists
                val verticalLists = article?.rawAdDataModel?.bytedanceAd?.cutWidthLists
                // Both cut lists need at least two entries; their first two values are fractional
                // bounds, with cutWidthLists running across and cutHeightLists running down.
                if (horizontalLists != null && verticalLists != null && horizontalLists.size >= 2 && verticalLists.size >= 2) {
                    val screenWidth: Int = UIUtils.getScreenWidth(context)
                    val screenHeight: Int = UIUtils.getScreenHeight(context)
                    val currentWidth = mediaViewTool.getMediaViewWidth() * abs(verticalLists[0] - verticalLists[1])
                    val horizontalCenter = (verticalLists[0] + verticalLists[1])/2
                    val verticalCenter = (horizontalLists[0] + horizontalLists[1])/2
                    // The scale makes the cut's width fill the screen; for example, media view
                    // width 1080 with cut widths 0.25 and 0.75 gives currentWidth 540, and a 1080
                    // screen then gives scale 2.0.
                    val scale = UIUtils.getScreenWidth(context).toFloat() / currentWidth

                    // Inside data.run, width and height are the AdMediaModel's own values.
                    videoView.setVideoSize(width, height)
                    // Moves the cut's center to the screen center: with horizontalCenter 0.4,
                    // screen width 1080 and scale 2.0, translationX is 0.1 × 1080 × 2 = 216.
                    videoView.translationX = (0.5f - horizontalCenter) * screenWidth * scale
                    videoView.translationY = (0.5f - verticalCenter) * screenHeight * scale
                    videoView.scaleX = scale
                    videoView.scaleY = scale
                }
            }
        }
    }

    /**
     * Undoes fitVideoToCut by restoring the model's width and height, unit scale and zero
     * translation.
     */
    fun resetTextureView(data: AdMediaModel, mediaViewTool: MediaViewTool) {
        (mediaViewTool as? ExtendedPlayerControl)?.setViewSize(4, 1)
        val videoView = (mediaViewTool as? TTMediaView)?.getTextureVideoView()
        videoView?.setVideoSize(data.width, data.height)
        videoView?.scaleX = 1f
        videoView?.scaleY = 1f
        videoView?.translationX = 0f
        videoView?.translationY = 0f
    }

}
