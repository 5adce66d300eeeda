/*
 * Full-screen dialog showing the full text of a feed item over the immersive video. Callers set
 * contentModel, contentView and spanStyle before it shows. onViewCreated binds the model's title
 * into a rich-span view and posts an ImmersiveState event with the group id and true. A tap on the
 * root layout dismisses the dialog and posts an ImmersiveItemHolder event with the same group id.
 * onResume dismisses at once when no model is set, and otherwise stretches the window to full
 * screen, anchored at the bottom.
 */
package com.ss.android.buzz.immersive

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.component.content.BuzzContentModel
import com.ss.android.buzz.feed.component.content.SpanClickCallback
import com.ss.android.buzz.immersive.view.BuzzDarkVerticalContentView
import com.ss.android.buzz.immersive.view.ImmersiveItemHolder
import com.ss.android.buzz.immersive.view.ImmersiveState
import com.ss.android.buzz.richspan.CustomRichSpanView
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.dialog.BaseDialogFragment
import org.greenrobot.eventbus.EventBus

class ImmersiveContentDialog : BaseDialogFragment(true, true) {
    //<editor-fold desc="View Props">

    var contentView: BuzzDarkVerticalContentView? = null

    //</editor-fold>

    //<editor-fold desc="Business Props">

    var contentModel: BuzzContentModel? = null

    /**
     * JvmField exposes a plain public field to Java callers; the value is passed unchanged as the
     * span style to the content view's bind.
     */
    @JvmField
    var spanStyle = 0

    //</editor-fold>

    //<editor-fold desc="Main Methods">

    class DismissClickListener(private val timeout: Long, interval: Long, private val dialog: ImmersiveContentDialog) :
        ThrottledClickListener(interval) {
        /**
         * A null view does nothing; with a null model the dialog still dismisses, but no event is
         * posted.
         */
        override fun onThrottledClick(view: View?) {
            view?.let {
                dialog.dismissAllowingStateLoss()
                dialog.contentModel?.run {
                    EventBus.getDefault().post(ImmersiveItemHolder(groupId))
                }
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="Lifecycle">

    override fun onResume() {
        super.onResume()

        // A dialog shown or recreated without its model closes here; the allowing-state-loss
        // variant avoids an exception if state has already been saved.
        if (contentModel == null) {
            dismissAllowingStateLoss()
            return
        }

        // 沉浸式
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        // The attributes object is changed and then written back, so the window applies the new
        // gravity and the full width and height.
        val lp = dialog?.window?.attributes
        lp?.gravity = Gravity.BOTTOM
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp?.height = ViewGroup.LayoutParams.MATCH_PARENT
        dialog?.window?.attributes = lp
    }

    override fun createContentView(layoutInflater: LayoutInflater, group: ViewGroup?): View {
        // A fully transparent window background, so only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00000000")))
        val v = layoutInflater.inflate(R.layout.e_, group, false)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both arguments get the double-tap timeout; the second is the interval handed to
        // ThrottledClickListener.
        view.findViewById<ConstraintLayout>(R.id.cl_fragment)!!.setOnClickListener(
            DismissClickListener(
                ThrottledClickListener.DOUBLE_TAP_TIMEOUT,
                ThrottledClickListener.DOUBLE_TAP_TIMEOUT, this
            )
        )

        // Nothing is bound unless the caller set contentView, because its presenter supplies the
        // statistics for span clicks.
        contentView?.let {
            val contentTv = view.findViewById<CustomRichSpanView>(R.id.crs_content)!!.apply {
                // Lifts the line limit so the whole text is shown.
                maxLines = Integer.MAX_VALUE
                this@ImmersiveContentDialog.context?.resources?.getColor(R.color.sx)?.run {
                    foregroundColor = this
                }
            }

            contentModel?.run {
                EventBus.getDefault().post(ImmersiveState(this.groupId, true))

                // Text is bound only when the model has a display title; the state event above is
                // posted either way.
                displayTitle?.let { title ->
                    contentTv.boldClickSpan = true
                    contentTv.bind(
                        title,
                        contentRichSpan,
                        useRichSpan,
                        SpanClickCallback(
                            it.getPresenter().statistic,
                            sourceImprId, null
                        ),
                        spanStyle,
                        R.color.sx,
                        false
                    )
                }
            }
        }
    }

    //</editor-fold>
}
