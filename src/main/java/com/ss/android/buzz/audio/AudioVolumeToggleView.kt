/*
 * An image toggle whose icon follows the nullable mute flag: true shows one drawable, and false or
 * null shows the other. A click flips mute and passes the new value to the listener. While mute is
 * null, clicks do nothing.
 */
package com.ss.android.buzz.audio

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.buzz.share.lite.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class AudioVolumeToggleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    private inner class MuteObserver : ObservableProperty<Boolean?>(null) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean?, newValue: Boolean?) {
            // Setting the same value again does not reload the drawable.
            if (oldValue == newValue) return
            when (newValue) {
                true -> {
                    setImageResource(R.drawable.adt)
                }
                else -> {
                    setImageResource(R.drawable.adu)
                }
            }
        }
    }

    var mute: Boolean? by MuteObserver()

    /**
     * This replaces any click listener set earlier on the view.
     */
    fun setToggleListener(block: (Boolean) -> Unit) {
        setOnClickListener {
            // Clicks are ignored until someone assigns mute.
            mute?.let {
                mute = !it
                // The listener gets the value after the flip.
                block.invoke(mute!!)
            }
        }
    }

}
