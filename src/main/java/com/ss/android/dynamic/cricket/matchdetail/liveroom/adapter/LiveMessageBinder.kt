/*
 * Binds one commentary message into a LiveMessageItemView. It shows the message text, an over
 * label, an optional badge for a four, six or wicket, and an embedded small scorecard. The
 * scorecard is a nested RecyclerView whose adapter is that view's presenter. On each bind, the
 * presenter gets BatsmanScoreBinder and BowlerScoreBinder registered, its items replaced with
 * batsmen followed by bowlers, and a full refresh. Every branch sets visibility explicitly, so a
 * recycled view never keeps a badge or scorecard from an earlier message.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.chatroom.cricket.BatsmanListItem
import com.ss.android.dynamic.chatroom.cricket.BowlerItem
import com.ss.android.dynamic.chatroom.cricket.ChatItem
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.LiveMessageItemView
import com.ss.android.dynamic.cricket.matchdetail.liveroom.view.littlescore.LittleScoreCardView
import me.drakeet.multitype.ItemViewBinder

class LiveMessageBinder : ItemViewBinder<ChatItem, LiveMessageViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        LiveMessageViewHolder(LiveMessageItemView(inflater.context))

    override fun onBindViewHolder(holder: LiveMessageViewHolder, item: ChatItem) {
        val view = holder.messageView
        val talk = item.talk
        (view.findCachedView(R.id.tv_live_content) as TextView).text = talk.text
        val scoreTitleView = view.findCachedView(R.id.tv_score) as TextView
        val matchStats = talk.matchStats

        // With no stats, the over label becomes an empty string instead of keeping the previous
        // message's over.
        scoreTitleView.text = matchStats?.over ?: ""
        // Without match stats, both the badge and the scorecard are hidden, and nothing else is
        // bound.
        if (matchStats == null) {
            (view.findCachedView(R.id.little_score_view) as LittleScoreCardView).apply {
                visibility = View.GONE
            }
            (view.findCachedView(R.id.tv_type) as TextView).apply {
                visibility = View.GONE
            }
        } else {
            val scoreTypeView = view.findCachedView(R.id.tv_type) as TextView
            val littleScoreCardView =
                view.findCachedView(R.id.little_score_view) as LittleScoreCardView
            // A null type hides the badge. A non-null type first makes it visible, then the when
            // below picks its text and background.
            if (matchStats.type == null) {
                scoreTypeView.visibility = View.GONE
            }
            // 1: four, 2: six, 3: wicket
            matchStats.type?.apply {
                scoreTypeView.visibility = View.VISIBLE
                // Type 1 shows "4", type 2 shows "6" and type 3 shows "w", each with its own
                // background. Any other value, such as 5, hides the badge again.
                when (this) {
                    1 ->
                        scoreTypeView.apply {
                            text = "4"
                            setBackgroundResource(R.drawable.live_room_score_type_4_bg)
                        }
                    2 -> {
                        scoreTypeView.apply {
                            text = "6"
                            setBackgroundResource(R.drawable.live_room_score_type_6_bg)
                        }
                    }
                    3 -> {
                        scoreTypeView.apply {
                            text = "w"
                            setBackgroundResource(R.drawable.live_room_score_type_w_bg)
                        }
                    }
                    else -> {
                        scoreTypeView.visibility = View.GONE
                    }
                }
            }
            // A missing summary or a null summary over hides the scorecard. The return then ends
            // the bind, skipping only the scorecard filling, since nothing else follows in the
            // method.
            if (matchStats.summary?.over == null) {
                littleScoreCardView.visibility = View.GONE
                return
            }
            littleScoreCardView.visibility = View.VISIBLE
            matchStats.summary?.apply {
                (littleScoreCardView.findCachedView(R.id.tv_over) as TextView).text =
                    "Over ${this.over}"
                (littleScoreCardView.findCachedView(R.id.tv_run_total) as TextView).text =
                    "${this.runTotal} runs"
                // Each run entry is followed by two spaces. For example, runs [1, 4, 0] read "1  4
                // 0  " with trailing spaces, and null runs leave the text empty. The team label
                // joins batting team name and score with a colon.
                val scoreTypeSb = StringBuilder()
                this.runs?.forEach {
                    scoreTypeSb.append(it).append("  ")
                }
                (littleScoreCardView.findCachedView(R.id.tv_runs) as TextView).text =
                    scoreTypeSb.toString()
                (littleScoreCardView.findCachedView(R.id.tv_current_team) as TextView).text =
                    "${battingTeamName}:${score}"

                // Both item types are registered before the adapter is attached and items are set.
                // This lets the presenter find a binder for every row when the list is refreshed.
                // The registration repeats on every bind.
                littleScoreCardView.presenter.apply {
                    register(BatsmanListItem::class.java, BatsmanScoreBinder())
                    register(BowlerItem::class.java, BowlerScoreBinder())
                }
                (littleScoreCardView.findCachedView(R.id.rv_players) as RecyclerView).apply {
                    // A new LinearLayoutManager is created and the presenter reassigned as adapter
                    // each time a message is bound.
                    layoutManager = LinearLayoutManager(littleScoreCardView.context)
                    adapter = littleScoreCardView.presenter
                }
                // Rows go batsmen first, then bowlers, and a null list adds nothing. For example,
                // 2 batsmen and 1 bowler give three rows in that order. The list is typed Any so
                // both wrapper types fit.
                ArrayList<Any>().apply {
                    this@apply.addAll(batsmen?.map {
                        BatsmanListItem(it)
                    } ?: emptyList())
                    this@apply.addAll(bowlers?.map {
                        BowlerItem(it)
                    } ?: emptyList())
                }.apply {
                    littleScoreCardView.presenter.items = this
                }
                // The whole item list was replaced, so the full data-set refresh redraws every
                // nested row.
                littleScoreCardView.presenter.notifyDataSetChanged()
            }
        }
    }
}
