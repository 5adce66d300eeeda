/*
 * Shows a topic's background image, name and description in a dialog that is 80% of the screen
 * wide. setupViews reads the BuzzTopic from the "tab_info" argument, sizes the root and computes
 * the height left for the description from a 288:384 shape. A one-shot pre-draw listener then
 * measures the wrapped description and, when it is too tall, caps the text view's height and makes
 * it scroll. The close icon dismisses through a throttled listener, and the outer container
 * dismisses on a plain click.
 */
package com.ss.android.dynamic.supertopic.topicdetail.header

import android.text.Layout
import android.text.StaticLayout
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.application.app.image.loadImage
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils

internal class TopicDescriptionDialog : BaseDialogFragment() {
    private var topic: BuzzTopic? = null
    /**
     * Pixel limit for the description view, set in setupViews before the pre-draw listener reads
     * it.
     */
    private var maxTextHeight: Int = 0
    /**
     * Root width in pixels, captured by the also on the width assignment so the height limit can
     * be derived from it.
     */
    private var dialogWidth = 0

    companion object {
        private const val ASPECT_RATIO_WIDTH = 288
        private const val ASPECT_RATIO_HEIGHT = 384
    }

    override fun getLayoutId(): Int {
        return R.layout.jv
    }

    override fun setupViews(view: View) {
        topic = arguments?.getParcelable("tab_info")
        var lyRoot = view.findViewById<ConstraintLayout>(R.id.ly_desc_dialog)!!
        // Example: a 1080 px wide screen gives (1080 * 0.8).toInt() = 864 px.
        lyRoot.layoutParams.width = (ScreenUtils.getScreenWidth(view.context) * 0.8).toInt().also { dialogWidth = it }
        // 8 / 2 is integer division, so the corner radius is 4 dp.
        val iv = view.findViewById<SSImageView>(R.id.iv_desc_dialog_icon)!!
                .setIntegerOption(R.drawable.ga)
                .setRadius(ScreenUtils.dpToPx(view.context, 8 / 2))
        iv.loadImage(topic?.background)

        val tvTitle = view.findViewById<SSTextView>(R.id.tv_desc_dialog_title)!!
        tvTitle.text = topic?.name

        // Height left for the description in a 288:384 dialog
        maxTextHeight = (dialogWidth * ASPECT_RATIO_HEIGHT / ASPECT_RATIO_WIDTH - ScreenUtils.dpToPx(view.context, 112)).toInt()
        val textView = view.findViewById<SSTextView>(R.id.tv_desc_dialog_text)!!
        // Measuring is deferred until the pre-draw pass, so the text view has its laid-out width.
        textView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val tvDescText = view.findViewById<SSTextView>(R.id.tv_desc_dialog_text)!!
                // The listener removes itself first, so the measuring and resizing below run only
                // once and not before every frame.
                tvDescText.viewTreeObserver.removeOnPreDrawListener(this)
                // A missing description is measured as an empty string, which gives a short layout
                // and skips the cap.
                val desc = topic?.description ?: ""
                // Limit the height and make the text scrollable when the description doesn't fit
                if (StaticLayout(desc, tvDescText.paint, tvDescText.width
,
                                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true).height > maxTextHeight) {
                    tvDescText.layoutParams.height = maxTextHeight
                    tvDescText.layoutParams?.let {
                        (it as? ConstraintLayout.LayoutParams)?.bottomMargin = ScreenUtils.dpToPx(view.context, 24).toInt()
                    }
                    tvDescText.movementMethod = ScrollingMovementMethod.getInstance()
                }
                // The text is set after any height change, and true lets this draw go ahead.
                tvDescText.setText(topic?.description)
                return true
            }
        })

        val ivClose = view.findViewById<SSImageView>(R.id.iv_desc_dialog_close)!!
        ivClose.setOnClickListener(DismissClickListener(500L, 500L, this))

        view.findViewById<ConstraintLayout>(R.id.desc_dialog_outer)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }


    class DismissClickListener(durationClick: Long, duration: Long, private val dialog: TopicDescriptionDialog) : ThrottledClickListener(duration
    ) {
        /**
         * Dismissal happens only when a non-null view is passed, and ThrottledClickListener
         * applies the duration window between handled clicks.
         */
        override fun onThrottledClick(v: View?) {
            v?.let { dialog.dismiss() }
        }
    }
}
