/*
 * Custom ConstraintLayout for the change-mobile screen: init inflates its layout and sets the
 * background and title, then the activity fills the description and the change action through the
 * setters. Every lookup uses !!, so the inflated layout must contain title_bar_layout, description
 * and change, or the call throws.
 */
package com.ss.android.buzz.account.view.changemobile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.view.TitleBarView
import com.ss.android.uilib.ThrottledClickListener

class BuzzChangeMobileView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.cc, this)
        setBackgroundResource(R.color.f2)
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.setTitleText(context.getString(R.string.gj))
    }

    /**
     * Looks the title bar up on each call, so callers can reach its child views, such as back.
     */
    fun getTitleBar(): View = findViewById(R.id.title_bar_layout)!!

    fun setDescriptionText(text: String) {
        findViewById<TextView>(R.id.description)!!.text = text
    }

    fun setOnChangeNumberClickListener(action: () -> Unit) {
        // DOUBLE_TAP_TIMEOUT becomes the throttle interval passed to ThrottledClickListener.
        val timeout = ThrottledClickListener.DOUBLE_TAP_TIMEOUT
        findViewById<TextView>(R.id.change)!!.setOnClickListener(ChangeNumberClickListener(timeout, timeout, action))
    }

    // Runs the action on a click, ignoring taps that follow too quickly.
    class ChangeNumberClickListener(
        private val timeout : Long,
        private val i: Long,
        private val action: () -> Unit
    ) : ThrottledClickListener(i) {
        override fun onThrottledClick(v: View?) {
            // A null view skips the action.
            if (v != null) {
                action()
            }
        }
    }
}
