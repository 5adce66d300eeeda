/*
 * TextureView whose onMeasure sizes itself to the video's proportions according to scaleType. The
 * caller must set videoWidth and videoHeight before a layout pass for them to take effect. While
 * either one is zero, the FIT computation is used with a 9:16 default.
 */
package com.ss.android.buzz.view

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View

class TextureRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0) : TextureView(context, attrs, defStyleAttr),
    RenderView {

    var videoWidth: Int = 0

    var videoHeight: Int = 0

    /**
     * Exposes the current scale type constant as read-only; it is changed through setScaleType.
     */
    val textureLayout: Int
        get() = scaleType


    private var scaleType = RenderView.ScaleType.FIT

    private val aspectRatio = 16f / 9f

    /**
     * Takes effect only on the next measure pass; nothing here requests one.
     */
    fun setScaleType(scaleType: Int) {
        this.scaleType = scaleType
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSpec = widthMeasureSpec
        var heightSpec = heightMeasureSpec
        // Starting size for when a spec gives no limit: the suggested minimum plus padding.
        var width = suggestedMinimumWidth + paddingLeft + paddingRight
        var height = suggestedMinimumHeight + paddingTop + paddingBottom

        val widthSpecMode = View.MeasureSpec.getMode(widthSpec)
        widthSpec = View.MeasureSpec.getSize(widthSpec)
        val heightSpecMode = View.MeasureSpec.getMode(heightSpec)
        heightSpec = View.MeasureSpec.getSize(heightSpec)

        if (widthSpecMode == View.MeasureSpec.EXACTLY) {
            width = widthSpec
        } else if (widthSpecMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSpec)
        }

        if (heightSpecMode == View.MeasureSpec.EXACTLY) {
            height = heightSpec
        } else if (heightSpecMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSpec)
        }

        // Zero video sizes land here whatever the scaleType, so the branches below can divide by
        // videoWidth and videoHeight.
        if (scaleType == RenderView.ScaleType.FIT  || videoWidth == 0 || videoHeight == 0) {
            var varAspectRatio = aspectRatio
            var varVideoWidth = videoWidth
            var varVideoHeight = videoHeight
            if (videoWidth != 0 && videoHeight != 0) {
                varAspectRatio = videoHeight.toFloat() / videoWidth
            } else {
                varVideoWidth = 9
                varVideoHeight = 16
            }

            // Both ratios are height over width. One side is kept and the other is derived from
            // the video ratio, so the result can exceed the measured bounds. For a 1080x1080 spec
            // and a 1280x720 video, 0.5625 < 1, so width becomes 1280 * 1080 / 720 = 1920 while
            // height stays 1080.
            val specAspectRatio = height.toFloat() / width
            val wasStretched = varAspectRatio > specAspectRatio

            if (wasStretched) {
                height = (varVideoHeight * (width * 1f / varVideoWidth)).toInt()
            } else {
                width = (varVideoWidth * (height * 1f / varVideoHeight)).toInt()
            }
        } else if (scaleType != RenderView.ScaleType.ORIGINAL){
            when(scaleType) {
                // scale the video to fit inside the measured bounds
                0 -> {
                    val fitHeight = (videoHeight * (width * 1f / videoWidth)).toInt()
                    if (fitHeight <= height) {
                        height = fitHeight
                    } else {
                        width = (videoWidth * (height * 1f / videoHeight)).toInt()
                    }
                }
                // Width is kept and height follows the video. A width of 1080 with a 1920x1080
                // video gives a scale of 0.5625 and a height of 607.
                RenderView.ScaleType.FILL -> {
                    val scale = width * 1f/ videoWidth
                    height = (videoHeight * scale).toInt()
                }
                else -> {
                    width = 0
                    height = 0
                }
            }
        }
        setMeasuredDimension(width, height)
    }
}
