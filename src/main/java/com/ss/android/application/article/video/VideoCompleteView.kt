package com.ss.android.application.article.video

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.buzz.share.lite.R

/**
 * The panel a player shows when its video has ended: its content is the layout getLayout() names,
 * inflated into it by inflateViews(), with a replay control; what its action button says and looks
 * like is the subclass's.
 */
abstract class VideoCompleteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    lateinit var contentView: View

    init {
        inflateViews()
    }

    /** Inflates the content afresh; a subclass looks its own views up after calling this. */
    open fun inflateViews() {
        removeAllViews()
        contentView = LayoutInflater.from(context).inflate(getLayout(), this, false)
        addView(contentView)
    }

    open fun setReplayVisible(visible: Boolean) {
        contentView.findViewById<View>(R.id.complete_layout_replay)?.visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    abstract fun getLayout(): Int

    abstract fun setButtonText(text: String?)

    abstract fun setOnCompleteClickListener(listener: View.OnClickListener?)

    abstract fun setActionButtonColor(actionBtnColor: String?)

    abstract fun setIconStyle(iconStyle: Int)
}
