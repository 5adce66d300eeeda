/*
 * Title bar inflated from R.layout.js with a back button, a title, a right-side icon and a
 * right-side text. Each method looks up its child by id on every call, so the inflate in init must
 * run first, which it does inside the constructor. The click setters wrap the given action in a
 * ThrottledClickListener built with DOUBLE_TAP_TIMEOUT. The action runs from onThrottledClick only
 * when the clicked view is non-null.
 */
package com.ss.android.buzz.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils

class TitleBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    fun setTitleText(resId: Int) {
        findViewById<SSTextView>(R.id.title)!!.setText(resId)
    }

    fun setRightMore(resId: Int) {
        // Makes the icon visible as well as setting its image; no method here hides it again.
        findViewById<SSImageView>(R.id.top_more_title)!!.run {
            visibility = View.VISIBLE
            setImageResource(resId)
        }
    }

    /**
     * Uses the passed context's density to convert 12 dp for all four sides.
     */
    fun setRightMorePadding(context: Context) {
        findViewById<SSImageView>(R.id.top_more_title)!!.run {
            setPadding(ScreenUtils.dpToPx(context, 12).toInt(),ScreenUtils.dpToPx(context, 12).toInt(),ScreenUtils.dpToPx(context, 12).toInt(),ScreenUtils.dpToPx(context, 12).toInt())
        }
    }

    fun setTitleText(text: String?) {
        findViewById<SSTextView>(R.id.title)!!.setText(text)
    }

    /**
     * TextView.setTextSize(Float) treats the value as sp.
     */
    fun setTitleTextSize(size: Float) {
        findViewById<SSTextView>(R.id.title)!!.setTextSize(size)
    }

    fun setOnBackClickListener(doAction: () -> Unit) {
        // setOnClickListener replaces any listener set earlier, so calling this again drops the
        // previous action.
        findViewById<SSImageView>(R.id.back)!!.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                v?.let {
                    doAction?.invoke()
                }
            }
        })
    }

    fun setOnRightMoreClickListener(doAction: () -> Unit) {
        findViewById<SSImageView>(R.id.top_more_title)!!.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                v?.let {
                    doAction?.invoke()
                }
            }
        })
    }

    fun setOnRightTextClickListener(doAction: () -> Unit) {
        findViewById<SSTextView>(R.id.right_text)!!.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
            override fun onThrottledClick(v: View?) {
                v?.let {
                    doAction?.invoke()
                }
            }
        })
    }

    /**
     * Gives callers the right-side text view so they can set its text and visibility, since no
     * setter here fills it.
     */
    fun getRightText(): TextView = findViewById(R.id.right_text)!!

    fun resetTitleSize(resId: Int, size: Float) {
        findViewById<SSTextView>(R.id.title)!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
    }

    init {
        inflate(context, R.layout.js, this)
    }

}
