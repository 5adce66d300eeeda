/*
 * Fills one row of a super topic vote board with the avatar, shortened forum name, formatted
 * score, a rank badge or number, and, for items not offline, a colored category tag and a gradient
 * vote button. bind reads only the SuperTopicVoteBoardModel and writes view state, setting on
 * every path each visibility it may change. Two listeners hold the holder and the model. The vote
 * button reports a click event and then opens the vote URL in the browser route. A click on the
 * row opens topic detail with the holder's shared EventParams.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import com.ss.android.utils.dipToPx

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.dynamic.supertopic.topicvote.dialog.TextEllipsizer
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.app.CountFormatter

class SuperTopicVoteBoardViewHolder(itemView: View, val eventParamHelper: EventParams) : FeedViewHolder<SuperTopicVoteBoardModel>(itemView) {
    /**
     * Read once at construction, before any bind changes the color, so it keeps the layout's own
     * color state list to restore when boardColor is empty.
     */
    private val defaultCategoryTextColors = itemView.findViewById<SSTextView>(R.id.my_tv_category)!!.textColors

    override fun bind(item: SuperTopicVoteBoardModel) {
        val model = item as SuperTopicVoteBoardModel
        // Corners round by 8 dp converted to pixels; a null avatar gives loadUrl a null URL.
        itemView.findViewById<SSImageView>(R.id.my_iv_avatar)!!
            .enableRetain()
            .setRadius(8.dipToPx(itemView.context).toFloat())
            .setIntegerOption(R.drawable.a7z)
            .loadUrl(
                model.avatar?.getFirstUrl()
            )

        itemView.findViewById<SSTextView>(R.id.my_tv_name)!!
            .apply {
                // A null forumName becomes an empty string; inside apply, findViewById resolves to
                // this same text view, which TextEllipsizer measures against.
                this.text =
                    TextEllipsizer().ellipsize(findViewById(R.id.my_tv_name)!!, model.forumName ?: "")
            }
        itemView.findViewById<SSTextView>(R.id.my_tv_score)!!
            .apply {
                this.text =
                    CountFormatter.formatCount(
                        itemView.context,
                        model.score
                    ) + " " + itemView.resources.getString(R.string.w7)
            }
        // Ranks 1 to 3 show a badge image and hide the number; any other rank, including 0, hides
        // the badge and shows plain text, e.g. rank 12 shows "12".
        when (model.rank) {
            1L -> {
                itemView.findViewById<SSImageView>(R.id.my_iv_avatar_rank)!!.visibility =
                    View.VISIBLE
                itemView.findViewById<SSTextView>(R.id.my_iv_rank)!!.visibility = View.GONE
                itemView.findViewById<SSImageView>(R.id.my_iv_avatar_rank)!!
                    .loadUrl("http://cdn.example/large/f05e0f044b9f00261914.webp")
            }
            2L -> {
                itemView.findViewById<SSImageView>(R.id.my_iv_avatar_rank)!!.visibility =
                    View.VISIBLE
                itemView.findViewById<SSTextView>(R.id.my_iv_rank)!!.visibility = View.GONE
                itemView.findViewById<SSImageView>(R.id.my_iv_avatar_rank)!!
                    .loadUrl("http://cdn.example/large/f05e0f05d69400220b86.webp")
            }
            3L -> {
                itemView.findViewById<SSImageView>(R.id.my_iv_avatar_rank)!!.visibility =
                    View.VISIBLE
                itemView.findViewById<SSTextView>(R.id.my_iv_rank)!!.visibility = View.GONE
                itemView.findViewById<SSImageView>(R.id.my_iv_avatar_rank)!!
                    .loadUrl("http://cdn.example/large/f05e0f05eb0a002edaf1.webp")
            }
            else -> {
                itemView.findViewById<SSImageView>(R.id.my_iv_avatar_rank)!!.visibility = View.GONE
                itemView.findViewById<SSTextView>(R.id.my_iv_rank)!!.visibility = View.VISIBLE
                itemView.findViewById<SSTextView>(R.id.my_iv_rank)!!.text = model.rank.toString()
            }
        }
        val voteBtnBgColors = intArrayOf(Color.parseColor("#ff8000"), Color.parseColor("#ff5500"))
        val categoryBtnBgColors: IntArray
        // Hidden first so a category from an earlier bind does not stay visible when this item is
        // offline or has no boardName.
        itemView.findViewById<SSTextView>(R.id.my_tv_category)!!
            .visibility = View.GONE
        if (!model.isItemOffline) {
            if (!model.boardName.isNullOrEmpty()) {
                itemView.findViewById<SSTextView>(R.id.my_tv_category)!!.visibility = View.VISIBLE
                itemView.findViewById<SSTextView>(R.id.my_tv_category)!!.text = model.boardName
            }
            if (!model.boardColor.isNullOrEmpty()) {
                // Color.parseColor accepts #RRGGBB and #AARRGGBB text and throws on anything else.
                itemView.findViewById<SSTextView>(R.id.my_tv_category)!!.setTextColor(Color.parseColor(model.boardColor ?: ""))
            } else {
                itemView.findViewById<SSTextView>(R.id.my_tv_category)!!.setTextColor(defaultCategoryTextColors)
            }
            // Category background is the board color with a low alpha prefix, or transparent
            categoryBtnBgColors = (if ((model.boardColor?.length ?: 0) > 1) {
                // Swaps the first character for "#19", e.g. "#3366FF" becomes "#193366FF", the
                // same color at alpha 0x19; a null, empty or one-character boardColor gives 0.
                Color.parseColor("#19${model.boardColor?.substring(1)}")
            } else {
                0
            }).let {
                // Both gradient stops are the same color, so the drawable is a solid rounded fill.
                intArrayOf(
                    it,
                    it
                )
            }
            val categoryGradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT,
                categoryBtnBgColors
            )
            categoryGradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            categoryGradientDrawable.cornerRadius = 4.dipToPx(itemView.context).toFloat()
            itemView.findViewById<SSTextView>(R.id.my_tv_category)!!
                .setBackgroundDrawable(categoryGradientDrawable)
            val voteGradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT,
                voteBtnBgColors
            )
            voteGradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            // Set visible here because the offline branch makes it invisible, and that state would
            // otherwise remain from an earlier bind.
            itemView.findViewById<SSTextView>(R.id.my_tv_vote)!!.visibility = View.VISIBLE
            voteGradientDrawable.cornerRadius = 16.dipToPx(itemView.context).toFloat()
            itemView.findViewById<SSTextView>(R.id.my_tv_vote)!!
                .setBackgroundDrawable(voteGradientDrawable)
            // A new listener per bind so a click acts on this bind's model.
            itemView.findViewById<SSTextView>(R.id.my_tv_vote)!!
                .setOnClickListener(VoteClickListener(this, model))
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike the GONE used for the
            // category.
            itemView.findViewById<SSTextView>(R.id.my_tv_vote)!!.visibility = View.INVISIBLE;
        }
        itemView.findViewById<View>(R.id.my_v_click)!!.setOnClickListener(TopicClickListener(this, model))
    }

    class VoteClickListener(private val holder: SuperTopicVoteBoardViewHolder, private val model: SuperTopicVoteBoardModel) :
        ThrottledClickListener(500L) {
        override fun onThrottledClick(v: View?) {
            v ?: return
            // A null or empty voteUrl makes the click do nothing and reports no event. Otherwise
            // the event carries vote_category from the shared params (empty if absent), the forum
            // id, the fixed values my_vote and native, and the English board name (empty if null).
            model.voteUrl?.takeIf { it.isNotEmpty() }?.let {
                EventReporter.report(
                    BuzzStatEvents.VoteClickEvent(
                        holder.eventParamHelper.getString("vote_category") ?: "",
                        model.forumId,
                        "my_vote",
                        "native",
                        model.boardNameEn ?: ""
                    )
                )
                // The click is reported before routing. The vote URL is passed to the browser page
                // as its url.
                SmartRouter.buildRoute(holder.itemView.context, "//supertopic/browser")
                    .withParam("url", it)
                    .withParam("title", holder.itemView.resources.getString(R.string.aye))
                    .open()
            }
        }
    }

    class TopicClickListener(
        private val holder: SuperTopicVoteBoardViewHolder,
        private val model: SuperTopicVoteBoardModel
    ) : ThrottledClickListener(500L) {
        override fun onThrottledClick(v: View?) {
            v ?: return
            // Writes into the holder's shared EventParams, so the route below carries this value,
            // and it stays in that object after the route opens.
            holder.eventParamHelper.putString("topic_click_position", "celebrity_rank", false)
            SmartRouter.buildRoute(
                holder.itemView.context,
                "//supertopic/topic_detail"
            )
                .withEventHelper(holder.eventParamHelper)
                .withParam("topic_id", model.forumId).open()
        }
    }
}
