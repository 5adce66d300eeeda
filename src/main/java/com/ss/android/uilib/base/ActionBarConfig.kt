package com.ss.android.uilib.base

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The "+1" that flies up from an action icon when it is selected (DetailActionItemView's
 * ICON_STYLE_ANIM_IMAGE_FLY_ITEM). The text is shown in a popup over the anchor, moved by the
 * given offsets, then floats up while fading out and is dismissed.
 */
class ActionBarConfig(private val context: Context) {

    fun startFlyAnimation(anchor: View, gravity: Int, offsetX: Int, offsetY: Int) {
        if (anchor.windowToken == null) {
            return
        }
        val textView = TextView(context).apply {
            text = "+1"
            setTextColor(Color.RED)
        }
        val popup = PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.isTouchable = false
        popup.isClippingEnabled = false
        popup.showAsDropDown(anchor, offsetX, offsetY - anchor.height, gravity)
        val distance = anchor.height.toFloat()
        textView.animate()
            .translationY(-distance)
            .alpha(0f)
            .setDuration(FLY_DURATION)
            .withEndAction {
                if (popup.isShowing) {
                    popup.dismiss()
                }
            }
            .start()
    }

    companion object {
        private const val FLY_DURATION = 600L
    }
}
