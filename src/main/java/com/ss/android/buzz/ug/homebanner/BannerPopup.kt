/*
 * A wrap-content popup window that inflates its layout during construction and installs it as the
 * content. It exposes the hint TextView for subclasses to measure, and gates the show callback on
 * the anchor's state.
 */
package com.ss.android.buzz.ug.homebanner

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.TextView
import app.buzz.share.lite.R

open class BannerPopup(private val context: Context, x: Int, y: Int) : PopupWindow(
    WRAP_CONTENT, WRAP_CONTENT
) {
    /**
     * This is called while the base class is still being constructed. An override therefore runs
     * before subclass fields are set and must not read them.
     */
    open fun getLayoutId() = R.layout.ax

    val view: View = LayoutInflater.from(context).inflate(getLayoutId(), null).also {
        contentView = it
    }

    init {
        animationStyle = R.style.a2n
        // With clipping off, the popup may extend past the screen bounds.
        isClippingEnabled = false
    }

    fun getEditHintView() = view.findViewById<TextView>(R.id.edit_hint_view)

    // Runs the callback when the anchor is attached or its activity is not finishing
    open fun showIfAttached(anchor: View, onShow: () -> Unit) {
        // Below KitKat only the activity test counts. A non-Activity context makes the safe call
        // yield null, which is not true, so the callback runs.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && anchor.isAttachedToWindow) || (anchor.context as? Activity)?.isFinishing != true) {
            onShow.invoke()
        }
    }
}
