/*
 * Shows warning tips text that a tap can expand and collapse. bindWarning sets the text and
 * registers a global layout listener. When the last line is ellipsized, that listener sets the
 * text view's tag and wires taps on the text and icon to toggleLines. A task delayed by 200 ms
 * then reads the tag to show or hide the arrow. toggleLines flips the shared collapsedLines
 * between 2 and 10 and applies it as maxLines.
 */
package com.ss.android.buzz.feed.component.head.warning

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.iconfont.IconFontImageView
import com.ss.android.uilib.base.SSTextView

class WarningTipsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), WarningContract.WarningView {
    /**
     * Current line limit, starting at 2, so the first toggle expands the text.
     */
    private var collapsedLines: Int = 2
    private var mPresenter: WarningContract.WarningPresenter? = null
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun getPresenter(): Any? = mPresenter

    override fun setPresenter(presenter: Any?) {
        // Any non-null value that isn't a WarningPresenter throws ClassCastException here.
        mPresenter = presenter as WarningContract.WarningPresenter?
    }
    override fun getCtx(): Context {
        return context

    }


    init {
        ConstraintLayout.inflate(context, R.layout.ca, this)
    }


    fun bindWarning(data: WarningParams) {
        // Empty or null tips hide the icon, text and arrow; the !! lookups throw if the inflated
        // layout lacks any of them.
        if (TextUtils.isEmpty(data.tips)) {
            findViewById<AppCompatImageView>(R.id.warning_icon)!!.visibility = View.GONE
            findViewById<SSTextView>(R.id.warning_tv)!!.visibility = View.GONE
            findViewById<IconFontImageView>(R.id.open_arrow)!!.visibility=View.GONE
            return
        }

        findViewById<SSTextView>(R.id.warning_tv)?.run {
            text = data.tips
            // Removes the listener left by a previous bind, so repeated binds don't stack
            // listeners on the same view.
            layoutListener?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
            val listener = object:ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    // The text counts as expandable only when the last laid-out line hides more
                    // than one character. For example, 5 ellipsized characters set the tag, while
                    // 1 or 0 clear it.
                    if (layout.getEllipsisCount(lineCount - 1) > 1) {
                        findViewById<SSTextView>(R.id.warning_tv)?.tag = true
                        findViewById<SSTextView>(R.id.warning_tv)?.setOnClickListener {
                            toggleLines()
                        }
                        // Qualified with the outer class because the unqualified findViewById here
                        // runs on the text view, which can only find itself.
                        this@WarningTipsView.findViewById<AppCompatImageView>(R.id.warning_icon)?.setOnClickListener {
                            toggleLines()
                        }

                    } else {
                        findViewById<SSTextView>(R.id.warning_tv)?.tag = null
                    }
                }

            }
            layoutListener = listener
            viewTreeObserver.addOnGlobalLayoutListener(listener)

        }
        findViewById<LinearLayout>(R.id.warning_head)?.postDelayed({
            // The 200 ms delay lets a layout pass run the listener first; the arrow shows only
            // when the tag is true.
            if (findViewById<SSTextView>(R.id.warning_tv)?.tag is Boolean && findViewById<SSTextView>(R.id.warning_tv)?.tag == true) {
                findViewById<IconFontImageView>(R.id.open_arrow)?.visibility = View.VISIBLE
                findViewById<IconFontImageView>(R.id.open_arrow)?.setOnClickListener {
                    toggleLines()
                }
            } else {
                findViewById<IconFontImageView>(R.id.open_arrow)?.visibility = View.GONE
            }
        }, 200L)

    }

    // Switches the tips text between 2 and 10 lines and updates the arrow icon.
    private fun toggleLines() {
        if (collapsedLines == 2) {
            collapsedLines = 10
            findViewById<IconFontImageView>(R.id.open_arrow)?.setImageViewIcSrc(R.style.m6)
        } else {
            collapsedLines = 2
            findViewById<IconFontImageView>(R.id.open_arrow)?.setImageViewIcSrc(R.style.m2)
        }
        findViewById<SSTextView>(R.id.warning_tv)?.maxLines = collapsedLines
    }


}
