/*
 * Binds one dislike or report reason row: an icon chosen by style, the reason text, and a click
 * that sends the bound data and adapter position to the listener.
 */
package com.ss.android.application.article.dislike.holder

import android.content.Context
import android.view.View
import app.buzz.share.lite.R
import com.ss.android.application.article.buzzad.model.AdDislikeAndReportReason
import com.ss.android.application.article.dislike.ui.ItemActionListener
import com.ss.android.framework.statistic.event.SelectableItem
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class DislikeViewHolder2(itemView: View, private val style: Int, context: Context, actionContext: ItemActionListener) : DislikeViewHolder<SelectableItem>(itemView) {

    /**
     * Null when the inflated layout lacks the id; binding then skips that view.
     */
    var iconView: SSImageView? = itemView.findViewById(R.id.iv_buzz_report_dislike_item)
    var textView: SSTextView? = itemView.findViewById(R.id.tv_buzz_report_dislike_item)

    init {
        // Fills the context and listener fields inherited from DislikeViewHolder.
        this.context = context
        this.listener = actionContext
    }

    override fun bindClickListener() {
        itemView.setOnClickListener {
            listener?.onItemDislike(data, adapterPosition)
        }
    }

    override fun bindData(item: SelectableItem?) {

        iconView?.setImageResource(if (style == 10086) R.drawable.ob else R.drawable.oh)
        // The item must be a non-null AdDislikeAndReportReason, or the cast throws.
        textView?.text = (item as AdDislikeAndReportReason).mText
    }
}
