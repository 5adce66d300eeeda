package com.ss.ttvideoframework.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

/**
 * The media view's video surface: a TextureView that hands out a Surface on its texture and
 * keeps the video's aspect ratio inside the space it is given.
 */
class TextureVideoView(context: Context) : TextureView(context) {
    private var videoWidth = 0
    private var videoHeight = 0
    private var surface: Surface? = null
    private var texture: SurfaceTexture? = null

    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        requestLayout()
    }

    /** A Surface on the current texture, made again when the texture changed; null without one. */
    fun getSurface(): Surface? {
        val current = surfaceTexture ?: return null
        if (current !== texture || surface?.isValid != true) {
            surface?.release()
            texture = current
            surface = Surface(current)
        }
        return surface
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = getDefaultSize(videoWidth, widthMeasureSpec)
        var height = getDefaultSize(videoHeight, heightMeasureSpec)
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                height = width * videoHeight / videoWidth
            } else {
                width = height * videoWidth / videoHeight
            }
        }
        setMeasuredDimension(width, height)
    }
}
