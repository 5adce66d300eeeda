/*
 * Shows a play/pause icon, a loading bar and a duration label inflated from R.layout.r5, with all
 * three icons tinted the same grey at construction. refreshIcon returns it to the idle play state.
 */
package com.ss.android.buzz.notification.base.ui.holder.audioview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import app.buzz.share.lite.R

class NotifyVoicePlayingStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val iconTint = Color.parseColor("#666a71")
    var playIcon: Drawable = context.resources.getDrawable(R.drawable.a0i)
    var pauseIcon: Drawable = context.resources.getDrawable(R.drawable.a0g)
    var loadingIcon: Drawable = context.resources.getDrawable(R.drawable.akk)

    /**
     * Resolved on first access; that must come after init inflates R.layout.r5, since a null
     * lookup fails the cast.
     */
    val progress_bar: ProgressBar by lazy { findViewById<View>(R.id.progress_bar) as ProgressBar }
    val play_state_icon: ImageView by lazy { findViewById<View>(R.id.play_state_icon) as ImageView }
    val duration_txt: TextView by lazy { findViewById<View>(R.id.duration_txt) as TextView }

    var durationProvider: (() -> Long)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.r5, this)
        playIcon.tintDrawable(iconTint)
        pauseIcon.tintDrawable(iconTint)
        loadingIcon.tintDrawable(iconTint)
    }

    /**
     * Called by the bubble's resetView to show the idle play icon again.
     */
    fun refreshIcon() {
        play_state_icon.setImageDrawable(playIcon)
        play_state_icon.setVisibility(View.VISIBLE)
        progress_bar.setVisibility(View.GONE)
    }

    /**
     * mutate gives the tinted drawable its own state, so other drawables loaded from the same
     * resource keep their original colour.
     */
    fun Drawable.tintDrawable(color: Int) {
        val drawable = DrawableCompat.wrap(this).mutate()
        DrawableCompat.setTint(drawable, color)
    }
}
