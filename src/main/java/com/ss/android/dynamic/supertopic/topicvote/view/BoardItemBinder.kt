/*
 * Binds SuperTopicVoteBoardModel rows and passes the colors, board id, vote-visibility check,
 * event params and position lookup through to each SuperTopicVoteBoardHolder. Before each bind it
 * sets the width of the rate bar container from the screen width minus fixed dp margins. The width
 * is kept in one field shared by all rows.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import com.ss.android.utils.dipToPx

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.app.CountFormatter
import me.drakeet.multitype.ItemViewBinder

class BoardItemBinder(
    private val colors: List<String>,
    private val boardId: Long,
    private val showVote: () -> Boolean,
    private val eventParamHelper: EventParams,
    private val position: (SuperTopicVoteBoardModel) -> Int
) : ItemViewBinder<SuperTopicVoteBoardModel, SuperTopicVoteBoardHolder>() {
    /**
     * Shared by every holder this binder binds, so a width computed for one row stays in use for
     * later rows until a row at position 2 recomputes it.
     */
    private var rateWidth: Float = 0F
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SuperTopicVoteBoardHolder {
        return SuperTopicVoteBoardHolder(
            inflater.inflate(R.layout.tj, parent, false),
            colors,
            boardId,
            showVote,
            eventParamHelper,
            position
        )
    }

    override fun onBindViewHolder(holder: SuperTopicVoteBoardHolder, model: SuperTopicVoteBoardModel) {
        // For the row at position 2, the width is the screen width minus 190dp minus the pixel
        // width of its formatted score text. For example, a 1080px screen at density 3 with a
        // 120px score gives 1080 - 570 - 120 = 390px.
        if (position(model) == 2) {
            rateWidth =
                ScreenUtils.getScreenWidth(holder.itemView.context) - 190.dipToPx(holder.itemView.context) - holder.itemView.findViewById<SSTextView>(
                    R.id.tv_score
                )!!.paint.measureText(CountFormatter.formatCount(holder.itemView.context, model.score))
        }
        // This is the fallback while no position-2 row has set the width. With a 1080px screen at
        // density 3, it gives 1080 - 654 = 426px.
        if (rateWidth == 0F) {
            rateWidth = ScreenUtils.getScreenWidth(holder.itemView.context) - 218.dipToPx(holder.itemView.context)
        }
        holder.itemView.findViewById<FrameLayout>(R.id.v_rate_layout)!!.layoutParams.width = rateWidth.toInt()
        holder.bind(model)
    }
}
