/*
 * Abstract base for a publish panel that sits above the soft keyboard, with a bottom area that can
 * hold an emoji board. The constructor inflates the layout, finds bottomLayout and registers
 * imeListener. Subclasses must set contentView and activity before the keyboard first hides,
 * because the listener reads both. When the keyboard hides, the listener either closes the page or
 * collapses the bottom area, then asks the input method manager to hide the keyboard.
 */
package com.ss.android.dynamic.publisher.imstyle

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.buzz.share.lite.R
import com.ss.android.application.article.comment.ImeLinearLayout
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx

abstract class PublishPanel @JvmOverloads constructor (
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : ImeLinearLayout(context, attrs, defStyle) {
    lateinit var contentView: View

    lateinit var bottomLayout: FrameLayout
    protected var emojiView: EmojiView? = null
    lateinit var activity: AbsActivity
    protected val maxLength: Int = 2000

    private var publishListener: OnPublishListener? = null

    private var panelChangeListener: OnPanelChangeListener? = null

    var panelHeight = 0
    var windowOffset: Int = 0

    private val imeListener = object : OnImeEventListener {
        override fun onHidden() {
            val rect = Rect()
            // Measures the visible window area to judge whether the keyboard still takes space.
            contentView.getWindowVisibleDisplayFrame(rect)
                // keyboard no longer takes space and no bottom panel is shown: close the page
                if (Math.abs(ScreenUtils.getScreenHeight(context) - (rect.bottom - windowOffset)) <= 200) {
                    if (bottomLayout.visibility == View.GONE) {
                        activity.onBackPressed()
                    }
                }

                // Runs after the close check, so a visible bottom area keeps the page open; the
                // area is collapsed instead and the emoji button is shown again.
                if (bottomLayout.visibility == View.VISIBLE) {
                    emojiView?.let {
                        it.emojiIcon.visibility = View.VISIBLE
                        it.imeIcon.visibility = View.GONE
                    }
                    contentView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                    bottomLayout.visibility = View.GONE
                }

                activity.window?.let { window ->
                    val windowContext = window.context
                    try {
                        val inputMethodManager = windowContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // Exceptions are swallowed so a failed hide does not break the callback.
                        inputMethodManager.hideSoftInputFromWindow((window.decorView).windowToken, 0)
                    } catch (ignored: Exception) {
                    }
                }
        }
    }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.or, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.eq))

        bottomLayout = findViewById(R.id.bottom_layout)!!
        // Computed once at construction from 300 dp for the current density.
        panelHeight = 300.dipToPx(context).toInt()

        onImeEventListener = imeListener
    }

    interface OnPublishListener

    interface OnPanelChangeListener

    fun setOnPublishListener(listener: OnPublishListener?) {
        this.publishListener = listener
    }

    fun setOnPanelChangeListener(listener: OnPanelChangeListener?) {
        this.panelChangeListener = listener
    }
}
