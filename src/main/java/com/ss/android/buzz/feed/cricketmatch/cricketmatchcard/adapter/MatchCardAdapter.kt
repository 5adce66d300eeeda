/*
 * Binds a match model into a cricket match card in a multitype list. Creation sizes the card and
 * sets its spacing from the "cricket_detail_position" value in the shared event params. Binding
 * fills in the title, status, live markers and first two teams, then wires clicks to the listener.
 * Each holder carries the adapter's event params, and both click paths pass the model and those
 * params to the MatchActionListener that was current when the card was bound.
 */
package com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view.LiveView
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view.MarqueeTextView
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view.TeamColorfulAvatar
import com.ss.android.buzz.feed.cricketmatch.view.CricketMatchViewHolder
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.MatchModel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.blur.ScreenUtils
import me.drakeet.multitype.ItemViewBinder

/**
 * The same EventParams instance goes to every holder this adapter creates, so all of them read and
 * pass on one set of values.
 */
class MatchCardAdapter(
    val eventParamHelper: EventParams,
    var cardListener: CricketMatchViewHolder.MatchActionListener?
) : ItemViewBinder<MatchModel.Match, MatchViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): MatchViewHolder {
        // Card width is 87% of screen width, and the height and margins below follow from it. For
        // example, a 1080 px screen gives a 939 px wide card.
        val view = inflater.inflate(R.layout.ln, parent, false)
        view?.layoutParams?.also {
            it.width = (ScreenUtils.getScreenWidth(parent.context) * 0.87f).toInt()
            // The layout is chosen once per holder, at creation, from the position value in the
            // shared params. A holder keeps that layout when rebound, even if the value later
            // changes.
            if (eventParamHelper.getString("cricket_detail_position")
                != "cricket" &&
                eventParamHelper.getString("cricket_detail_position")
                != "match_card"
            ) {
                // The tall form sets height to 73% of width and shows the button. A 939 px width
                // gives 685 px.
                it.height = (it.width * 0.73f).toInt()
                view.findViewById<TextView>(R.id.cricket_match_card_btn)!!.visibility = View.VISIBLE
                // Margins scale from a 244 px design height. At 685 px, the divider, description
                // and button margins truncate to 28, 33 and 44 px.
                val dividerTopMargin = (10f * it.height / 244f).toInt()
                val descTopMargin = (12f * it.height / 244f).toInt()
                // The as? cast skips any view whose layout params have no margins instead of
                // failing. The !! on findViewById throws if the layout lacks that id.
                val btnTopMargin = (16f * it.height / 244f).toInt()
                (view.findViewById<TeamColorfulAvatar>(R.id.cricket_match_card_rank_one)!!
                    .layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                        0,
                        dividerTopMargin,
                        0,
                        0
                    )
                (view.findViewById<TeamColorfulAvatar>(R.id.cricket_match_card_rank_two)!!
                    .layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                        0,
                        dividerTopMargin,
                        0,
                        0
                    )
                (view.findViewById<MarqueeTextView>(R.id.cricket_match_card_desc)!!.layoutParams
                        as? ViewGroup.MarginLayoutParams)?.setMargins(0, descTopMargin, 0, 0)
                (view.findViewById<TextView>(R.id.cricket_match_card_btn)!!.layoutParams
                        as? ViewGroup.MarginLayoutParams)?.setMargins(0, btnTopMargin, 0, 0)
            } else {
                // The compact form, for the "cricket" and "match_card" positions, sets height to
                // 63% of width and has no button. A 939 px width gives 591 px.
                it.height = (it.width * 0.63f).toInt()
                view.findViewById<TextView>(R.id.cricket_match_card_btn)!!.visibility = View.GONE
                // One margin, scaled from a 198 px design height, serves both avatars and the
                // description. For example, 14 * 591 / 198 truncates to 41 px.
                val dividerTopMargin = (14f * it.height / 198f).toInt()
                (view.findViewById<TeamColorfulAvatar>(R.id.cricket_match_card_rank_one)!!
                    .layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                        0,
                        dividerTopMargin,
                        0,
                        0)
                (view.findViewById<TeamColorfulAvatar>(R.id.cricket_match_card_rank_two)!!
                    .layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                        0,
                        dividerTopMargin,
                        0,
                        0)
                (view.findViewById<MarqueeTextView>(R.id.cricket_match_card_desc)!!.layoutParams
                        as? ViewGroup.MarginLayoutParams)?.setMargins(0, dividerTopMargin, 0, 0)
            }
        }
        // The returned holder keeps the view and the shared params that the click handlers read
        // later.
        return MatchViewHolder(view, eventParamHelper)
    }

    override fun onBindViewHolder(
        holder: MatchViewHolder,
        model: MatchModel.Match
    ) {
        // The listener is read once here, so clicks use the one current at this bind. If it is
        // null, the clicks do nothing.
        val listener = cardListener
        val teamEntity = model.teams
        // Without two teams the card is hidden and its clicks are cleared, so a recycled holder
        // shows nothing from its previous match.
        if (teamEntity == null || teamEntity.size < 2) {
            // INVISIBLE rather than GONE keeps the card's space in the row.
            holder.rootView.visibility = View.INVISIBLE
            holder.rootView.setOnClickListener(null)
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_btn)!!.setOnClickListener(null)
            return
        }
        // Visibility is restored here because a recycled holder may have been hidden by the branch
        // above.
        holder.rootView.visibility = View.VISIBLE
        //设置联赛title
        val titleText = model.name
        holder.rootView.findViewById<TextView>(R.id.cricket_match_card_title)!!.text =
            titleText
        //设置状态
        holder.rootView.findViewById<MarqueeTextView>(R.id.cricket_match_card_desc)!!.text =
            model.statusText
        //Live
        if (model.status == 3) {
            // Status 3 shows both the live label and the LiveView, and every other status hides
            // them. Both branches set visibility, so a recycled card never keeps a stale live
            // marker.
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_live)!!
                .visibility = View.VISIBLE
            holder.rootView.findViewById<LiveView>(R.id.cricket_match_card_live_view)!!
                .visibility = View.VISIBLE
        } else {
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_live)!!
                .visibility = View.GONE
            holder.rootView.findViewById<LiveView>(R.id.cricket_match_card_live_view)!!
                .visibility = View.GONE
        }
        //team1
        val teamOne = teamEntity[0]
        // Only the first two entries of teams are shown, and any further entries are ignored.
        holder.rootView.findViewById<TeamColorfulAvatar>(R.id.cricket_match_card_rank_one)!!
            .bindAvatar(teamOne.fullName, teamOne.avatar)
        // Status 2 shows the full team name and any other status shows the short name. Team two
        // follows the same rule.
        if (model.status == 2) {
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_name_one)!!
                .text = teamOne.fullName
        } else {
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_name_one)!!.text =
                teamOne.shortName
        }
        holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_score_one)!!.text =
            teamOne.currentScore
        // Only an explicit true gives bold. False or null gives normal weight, and setting both
        // cases resets a recycled view.
        if (teamOne.isTeamBatting == true) {
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_name_one)!!
                .typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_score_one)!!
                .typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_name_one)!!
                .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_score_one)!!
                .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }
        //team2
        val teamTwo = teamEntity[1]
        holder.rootView.findViewById<TeamColorfulAvatar>(R.id.cricket_match_card_rank_two)!!
            .bindAvatar(teamTwo.fullName, teamTwo.avatar)
        if (model.status == 2) {
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_name_two)!!.text =
                teamTwo.fullName
        } else {
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_name_two)!!.text =
                teamTwo.shortName
        }
        holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_score_two)!!.text =
            teamTwo.currentScore
        if (teamTwo.isTeamBatting == true) {
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_name_two)!!
                .typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_score_two)!!
                .typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        } else {
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_name_two)!!
                .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            holder.rootView.findViewById<TextView>(R.id.cricket_match_card_rank_score_two)!!
                .typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
        }

        // BTN
        holder.rootView.findViewById<TextView>(R.id.cricket_match_card_btn)!!.text =
            BuzzModelConfig.cricketMatchCardBtnText.get()

        //Click
        holder.rootView.setOnClickListener(object :
            ThrottledClickListener(1000L) {
            override fun onThrottledClick(v: View) {
                listener?.onMatchClick(model, holder.eventParamHelper)
            }
        })
        // Button taps go to onMatchTabClick, while whole-card taps go to onMatchClick. The button
        // gets its text from BuzzModelConfig even when the compact layout hides it, and both
        // listeners are built with a 1000 ms throttle.
        holder.rootView.findViewById<TextView>(R.id.cricket_match_card_btn)!!.setOnClickListener(
            object :
                ThrottledClickListener(1000L) {
                override fun onThrottledClick(v: View) {
                    listener?.onMatchTabClick(model, holder.eventParamHelper)
                }
            })
    }
}
