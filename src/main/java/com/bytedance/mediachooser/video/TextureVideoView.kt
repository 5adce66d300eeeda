package com.bytedance.mediachooser.video

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.VideoView

/**
 * The chooser's video preview: the platform's VideoView, which also tells whether its player is
 * prepared and sets the player's volume.
 */
class TextureVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VideoView(context, attrs) {

    /** A page that plays in this view. */
    interface OnStartedListener

    private var player: MediaPlayer? = null
    private var preparedListener: MediaPlayer.OnPreparedListener? = null
    private var startedListener: OnStartedListener? = null

    init {
        super.setOnPreparedListener { mp ->
            player = mp
            preparedListener?.onPrepared(mp)
        }
    }

    override fun setOnPreparedListener(listener: MediaPlayer.OnPreparedListener?) {
        preparedListener = listener
    }

    fun setOnStartedListener(listener: OnStartedListener?) {
        startedListener = listener
    }

    fun isPrepared(): Boolean = player != null

    fun setVolume(left: Float, right: Float) {
        player?.setVolume(left, right)
    }
}
