/*
 * Provides a video control overlay that shows elapsed and total time and a seek bar.
 * updateObserver receives (elapsed, total) pairs from the player and refreshes the texts and the
 * bar. clickObserver toggles the overlay, and handler message 1001 hides it. SeekBarListener
 * shares seekToPercent, startTracking and beginTrackPosition with the view: it stores the percent
 * while dragging and seeks on release. Percentages become times only through playbroad's duration,
 * so playbroad must be set first.
 */
package com.ss.android.buzz.photoviewer

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.buzz.share.lite.R
import com.bytedance.common.utility.handler.MessageHandler
import com.ss.android.uilib.base.SSTextView
import com.ss.ttvideoframework.core.VideoLiveData
import com.ss.ttvideoframework.core.VideoPlayBoard
import com.ss.ttvideoframework.util.PlayerTimeUtils
import java.util.HashMap
import kotlin.Pair

class VideoControlView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), MessageHandler.Callback {

    companion object {

        /**
         * For example, 25 percent of a 200000 duration gives 50000; a missing board or a zero
         * duration gives 0.
         */
        fun percentToTime(view: VideoControlView, percent: Int): Long {
            val duration = view.playbroad?.duration ?: 0L
            return if (duration > 0L) (percent.toFloat() * duration * 1.0f / 100.0f).toLong() else 0L
        }
    }

    var playbroad: VideoPlayBoard? = null
    var livadata: VideoLiveData? = null

    var seekToPercent = 0
    var startTracking = false

    var beginTrackPosition = 0

    private var viewCache: HashMap<Int, View>? = null

    /**
     * The handler calls back into handleMsg on this view.
     */
    private val handler = MessageHandler(this)

    var updateObserver: Observer<Any> = object : Observer<Any> {
        override fun onChanged(o: Any?) {
            // Values that are not pairs are ignored; each element must be a Number, and it passes
            // through Int before becoming Long.
            val pair = o as? Pair<*, *>
            if (pair != null) {
                val first: Number = pair.first as Number
                val second: Number = pair.second as Number
                updateTimeDisplay(first.toInt().toLong(), second.toInt().toLong())
            }
        }
    }

    var clickObserver: Observer<Any> = object : Observer<Any> {
        override fun onChanged(obj: Any?) {
            // Toggles from the current visibility: a visible overlay is hidden, anything else is
            // shown.
            val visibleNow: Boolean = this@VideoControlView.getVisibility() == View.VISIBLE

            if (visibleNow) {
                setControlsVisible(false)
            } else {
                setControlsVisible(true)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.video_control_view, this)
    }

    fun setControlsVisible(visible: Boolean) {

        if (visible) {
            setVisibility(View.VISIBLE)
        } else {
            setVisibility(View.GONE)
        }
    }

    override fun handleMsg(msg: Message) {
        // 1001 hides the controls
        when (msg.what) {
            1001 -> setControlsVisible(false)
        }
    }

    fun updateTimeDisplay(timeElapsed: Long, totalDuration: Long) {
        // These casts require the inflated layout to hold these ids with these view types.
        val time_elapsed = findCachedView(R.id.time_elapsed) as SSTextView
        time_elapsed.setText(PlayerTimeUtils.formatTime(timeElapsed))
        val time_remaining = findCachedView(R.id.time_remain) as SSTextView
        time_remaining.setText(PlayerTimeUtils.formatTime(totalDuration))
        val seekBar = findCachedView(R.id.video_seekbar) as SeekBar
        // A programmatic change here reaches onProgressChanged with fromUser false, which only
        // updates seekToPercent when no drag is in progress.
        seekBar.setProgress(PlayerTimeUtils.getPercent(timeElapsed, totalDuration))
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v: View? = viewCache!![id]
        // A cached null is looked up again on the next call.
        if (v == null) {
            v = findViewById(id)
            viewCache!![id] = v
        }
        return v
    }

    /**
     * The player captured here is the one seeked, while the duration for percent conversion comes
     * from view.playbroad.
     */
    class SeekBarListener(private val view: VideoControlView, private val player: VideoPlayBoard?) : SeekBar.OnSeekBarChangeListener {

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            view.beginTrackPosition = seekBar.getProgress()
            view.startTracking = true
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            view.startTracking = false
            if (seekBar != null && player != null) {
                // Seeks to the last percent stored by onProgressChanged, converted through
                // percentToTime and truncated to Int.
                player.seekTo(percentToTime(view, view.seekToPercent).toInt())
            }
        }

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // The percent updates when no drag is active or when the user moved the bar; for
            // example, during a drag a player update at 40 percent is skipped while the user's 70
            // percent is kept.
            if (!view.startTracking || fromUser) {
                view.seekToPercent = progress
                val time_elapsed = view.findCachedView(R.id.time_elapsed) as SSTextView
                time_elapsed.setText(PlayerTimeUtils.formatTime(percentToTime(view, view.seekToPercent)))
            }
        }
    }
}
