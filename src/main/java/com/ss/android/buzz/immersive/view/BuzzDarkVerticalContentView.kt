/*
 * Renders a content block in the vertical immersive view. Each bind sets up the rich-span text.
 * When the title does not fit in two lines, taps on the text or on the whole view open an
 * ImmersiveContentDialog through the companion's showDetailDialog. The dialog is handed this view,
 * the bound model and the bind position, and it is shown only when the context is a
 * BuzzAbsActivity. hideContent is overridden to do nothing, so calls to it leave the block as it
 * is.
 */
package com.ss.android.buzz.immersive.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.buzz.feed.component.content.BuzzContentContract
import com.ss.android.buzz.feed.component.content.BuzzContentModel
import com.ss.android.buzz.immersive.ImmersiveContentDialog
import com.ss.android.buzz.richspan.CustomRichSpanView
import com.ss.android.uilib.ThrottledClickListener

class BuzzDarkVerticalContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BuzzDarkContentView(context, attrs, defStyleAttr) {

    private var seeMoreListener: OnSeeMoreClickListener? = null

    override val layoutResId: Int
        get() = R.layout.c1

    override fun hideContent() {
        // nothing
    }

    fun setOnSeeMoreClickListener(listener: OnSeeMoreClickListener) {
        seeMoreListener = listener
    }

    /**
     * The base binding runs first and the flag is cleared after it, so false is the value that
     * holds once binding ends, whatever super set.
     */
    override fun bindState(config: BuzzContentContract.ContentView.ContentPosition, presenter: BuzzContentContract.ContentPresenter) {
        super.bindState(config, presenter)
        findViewById<CustomRichSpanView>(R.id.content)!!.verticalImmersiveNeedSeeMoreClick = false

    }

    override fun bindContent(data: BuzzContentModel, position: Int) {
        super.bindContent(data, position)
        val content = findViewById<CustomRichSpanView>(R.id.content)!!
        data.apply {
            // The detail dialog only opens when the title is cut off after two lines
            val title = displayTitle
            if(!title.isNullOrEmpty() && content.truncateByLineCount(title, 2, resources.getString(R.string.s3)).truncated) {
                content.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                    override fun onThrottledClick(v: View?) {
                        v?.run {
                            showDetailDialog(this@BuzzDarkVerticalContentView, this@apply, position)
                        }
                    }
                })
                // The whole view gets the same handler as the text, so taps outside the text also
                // open the dialog. Both listeners pass DOUBLE_TAP_TIMEOUT to
                // ThrottledClickListener.
                this@BuzzDarkVerticalContentView.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                    override fun onThrottledClick(v: View?) {
                        v?.run {
                            showDetailDialog(this@BuzzDarkVerticalContentView, this@apply, position)
                        }
                    }
                })
            } else {
                // These no-op listeners replace any that a previous bind installed. Without them,
                // a reused view whose new title fits would still open the dialog for the old
                // model.
                content.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                    override fun onThrottledClick(v: View?) {

                    }
                })
                this@BuzzDarkVerticalContentView.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
                    override fun onThrottledClick(v: View?) {

                    }
                })
            }

        }
        // The text color and the visibility of both the text and this view are reset on every
        // bind, whichever branch ran.
        content.setTextColor(ContextCompat.getColor(context, R.color.sx))
        content.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    interface OnSeeMoreClickListener {

    }

    companion object {
        /**
         * spanStyle receives the bind position from bindContent. If the context is not a
         * BuzzAbsActivity, the dialog is built but never shown.
         */
        fun showDetailDialog(view: BuzzDarkVerticalContentView, model: BuzzContentModel, spanStyle: Int) {
            val dialog = ImmersiveContentDialog()
            dialog.contentView = view
            dialog.contentModel = model
            dialog.spanStyle = spanStyle
            val activity = view.context as? BuzzAbsActivity
            activity?.supportFragmentManager?.let { dialog.show(it, "") }
            view.seeMoreListener?.run {

            }
        }
    }
}
