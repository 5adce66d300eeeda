/*
 * Renders one row of a super-topic vote ranking board and wires its two click targets. bind fills
 * in the avatar, the shortened name and sub text, the formatted score, a rank badge or rank
 * number, a progress bar and a vote button. Each optional view is reset or set in every branch, so
 * a recycled row shows nothing from its last item. The bar and the button both use a gradient
 * built from the first two entries of colors. A tap on the row opens the topic detail page. A tap
 * on the vote button goes through login and then opens the vote page. Both listeners use the
 * holder's shared eventParamHelper.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import com.ss.android.utils.dipToPx

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.buzz.share.lite.R
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.dynamic.supertopic.topicvote.dialog.TextEllipsizer
import com.ss.android.application.app.core.AppController
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.utils.app.CountFormatter

class SuperTopicVoteBoardHolder(
    private val view: View,
    private val colors: List<String>,
    private val boardId: Long,
    private val showVote: () -> Boolean,
    private val eventParamHelper: EventParams,
    private val position: (SuperTopicVoteBoardModel) -> Int
) : FeedViewHolder<SuperTopicVoteBoardModel>(view) {
    companion object {
        /**
         * This is the throttle interval for vote clicks in milliseconds. It is also passed to both
         * listeners' unused constructor arguments.
         */
        private const val VOTE_THROTTLE_INTERVAL = 500L
    }
    override fun bind(data: SuperTopicVoteBoardModel) {


        // The avatar gets an 8dp corner radius and loads the avatar's URL list. When avatar is
        // null, loadRequest receives null.
        view.findViewById<SSImageView>(R.id.iv_avatar)!!
                .setRadius(8.dipToPx(view.context).toFloat())
                .setIntegerOption(R.drawable.a7z)
                .loadRequest(data.avatar?.getUrlImageUrlList())

        // TextEllipsizer shortens the text against the target TextView before it is set. A null
        // forumName becomes an empty string.
        val textEllipsizer = TextEllipsizer()

        view.findViewById<SSTextView>(R.id.tv_name)!!.setText(
            textEllipsizer.ellipsize(
                view.findViewById<TextView>(R.id.tv_name)!!,
                data.forumName ?: ""
            )
        )


        // A null or empty sub text hides the view with GONE, so it takes no layout space.
        if (data.forumSubText.isNullOrEmpty()) {
            view.findViewById<SSTextView>(R.id.tv_sub_text)!!.visibility = View.GONE
        } else {
            view.findViewById<SSTextView>(R.id.tv_sub_text)!!
                .visibility = View.VISIBLE

            view.findViewById<SSTextView>(R.id.tv_sub_text)!!.setText(
                TextEllipsizer().ellipsize(
                    view.findViewById<TextView>(R.id.tv_sub_text)!!,
                    data.forumSubText ?: ""
                )
            )
        }
        // CountFormatter turns the raw score into display text using the view's context.
        view.findViewById<SSTextView>(R.id.tv_score)!!.text =
            CountFormatter.formatCount(view.context, data.score)

        // Ranks 1, 2 and 3 show a fixed badge image and hide the number. Any other value,
        // including 0 or a negative rank, hides the badge and shows the rank as text. Each branch
        // sets both views so a recycled row cannot keep the wrong one.
        if (data.rank == 1L) {
            view.findViewById<SSImageView>(R.id.iv_avatar_rank)!!.visibility = View.VISIBLE
            view.findViewById<SSTextView>(R.id.iv_rank)!!.visibility = View.GONE
            view.findViewById<SSImageView>(R.id.iv_avatar_rank)!!.loadUrl(
                "http://images.example/large/f05e0f044b9f00261914.webp"
            )
        } else if (data.rank == 2L) {
            view.findViewById<SSImageView>(R.id.iv_avatar_rank)!!.visibility = View.VISIBLE
            view.findViewById<SSTextView>(R.id.iv_rank)!!.visibility = View.GONE
            view.findViewById<SSImageView>(R.id.iv_avatar_rank)!!.loadUrl(
                "http://images.example/large/f05e0f05d69400220b86.webp"
            )
        } else if (data.rank == 3L) {
            view.findViewById<SSImageView>(R.id.iv_avatar_rank)!!.visibility = View.VISIBLE
            view.findViewById<SSTextView>(R.id.iv_rank)!!.visibility = View.GONE
            view.findViewById<SSImageView>(R.id.iv_avatar_rank)!!.loadUrl(
                "http://images.example/large/f05e0f05eb0a002edaf1.webp"
            )
        } else {
            view.findViewById<SSImageView>(R.id.iv_avatar_rank)!!.visibility = View.GONE
            view.findViewById<SSTextView>(R.id.iv_rank)!!.visibility = View.VISIBLE
            view.findViewById<SSTextView>(R.id.iv_rank)!!.text = data.rank.toString()
        }
        // With fewer than two colors, both entries stay 0, which is fully transparent in ARGB.
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
        val gradientColor = IntArray(2)
        if (colors.size > 1) {
            gradientColor[0] = Color.parseColor(colors[0])
            gradientColor[1] = Color.parseColor(colors[1])
        }
        
        // The bar is hidden first, so a recycled row whose model has no progress shows no bar.
        view.findViewById<View>(R.id.v_rate_cur)!!.visibility = View.GONE
        if (data.progressPercentage != null) {
            view.findViewById<View>(R.id.v_rate_cur)!!.visibility = View.VISIBLE
            // The bar's full width is the container's layout width, read from its layout params
            // and not from the measured size.
            val maxWidth = (view.findViewById<FrameLayout>(R.id.v_rate_layout)!!
                .layoutParams
                .width)
            // RIGHT_LEFT starts the gradient at the right edge with colors[0] and ends at the left
            // with colors[1].
            val drawable =
                GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, gradientColor)
            drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            view.findViewById<View>(R.id.v_rate_cur)!!.visibility = View.VISIBLE
            drawable.cornerRadius =
                4.dipToPx(view.context).toFloat()
            view.findViewById<View>(R.id.v_rate_cur)!!.layoutParams.apply {
                var barWidth =
                    (maxWidth * (data.progressPercentage!!.toFloat() / 100f)).toInt()
                // A non-zero bar gets 4dp extra, so small percentages stay visible past the
                // rounded corners. For example, maxWidth 300px at 50% gives 150, plus 8px at
                // density 2, so 158. At 0% the width stays 0.
                if (barWidth > 0) {
                    barWidth = (barWidth + 4.dipToPx(this@SuperTopicVoteBoardHolder.view.context)).toInt()
                }
                width = barWidth
            }
            view.findViewById<View>(R.id.v_rate_cur)!!.background = drawable
        }
        // The vote button is reset to GONE and then set to VISIBLE or INVISIBLE. INVISIBLE keeps
        // its space, so rows line up whether or not voting is shown.
        view.findViewById<SSTextView>(R.id.tv_vote)!!.visibility = View.GONE
        if (showVote.invoke()) {
           
            val drawable =
                GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, gradientColor)
            drawable.gradientType = GradientDrawable.LINEAR_GRADIENT
            view.findViewById<SSTextView>(R.id.tv_vote)!!.visibility =
                View.VISIBLE
            drawable.cornerRadius =
                16.dipToPx(view.context).toFloat()
            view.findViewById<SSTextView>(R.id.tv_vote)!!.background = drawable
            // The vote listener is attached only when the app's current activity is an
            // AppCompatActivity, since login needs one.
            val activity = AppController.getInstance().currentActivity as? AppCompatActivity
            activity?.let { act ->
                view.findViewById<SSTextView>(R.id.tv_vote)!!
                    .setOnClickListener(
                        VoteClickListener(
                            VOTE_THROTTLE_INTERVAL,
                            VOTE_THROTTLE_INTERVAL,
                            act,
                            this,
                            data
                        )
                    )
            }
        } else {
            view.findViewById<SSTextView>(R.id.tv_vote)!!.visibility =
                View.INVISIBLE
        }


        // The whole row opens the topic. Its listener is rebuilt on each bind so it points at the
        // current model.
        view.findViewById<View>(R.id.v_click)!!.setOnClickListener(
            TopicClickListener(
                VOTE_THROTTLE_INTERVAL,
                VOTE_THROTTLE_INTERVAL,
                this,
                data
            )
        )
    }


    /**
     * This listener uses a fixed 500ms throttle. Before routing to the detail page with the
     * model's forumId, it writes topic_click_position into the shared eventParamHelper. The value
     * stays in that helper for later events from this board.
     */
    class TopicClickListener(
        throttleMs: Long,
        delay: Long,
        private val holder: SuperTopicVoteBoardHolder,
        private val model: SuperTopicVoteBoardModel,
    ) : ThrottledClickListener(500L) {
        override fun onThrottledClick(v: View?) {
            v?.run {
                holder.eventParamHelper.putString("topic_click_position", "celebrity_rank", false)
                SmartRouter.buildRoute(
                    holder.view.context,
                    "//supertopic/topic_detail"
                )
                    .withParam("topic_id", model.forumId)
                    .withEventHelper(holder.eventParamHelper)
                    .open()
            }
        }
    }


    /**
     * Runs the vote flow through the account service's startLogin. Nothing happens when the model has no
     * voteUrl.
     */
    class VoteClickListener(
        throttleMs: Long,
        delay: Long,
        private val activity: AppCompatActivity,
        private val holder: SuperTopicVoteBoardHolder,
        private val model: SuperTopicVoteBoardModel,
    ) : ThrottledClickListener(VOTE_THROTTLE_INTERVAL) {
        /**
         * Login is requested with the "vote_topic" source, and the lambda runs as its callback.
         * The vote step therefore waits for the account service.
         */
        override fun onThrottledClick(v: View?) {
            v?.run {
                activity.run {
                    AccountServiceHolder.accountService.startLogin(this, "vote_topic") {
                        // An empty voteUrl is skipped just like a null one. Otherwise
                        // "position=rank" is appended as an extra query parameter joined with "&".
                        // For example, "a?x=1" becomes "a?x=1&position=rank".
                        model.voteUrl?.takeIf { it.isNotEmpty() }?.let { unwrap ->
                            val votUrl = unwrap + "&position=rank"
                            val voteClickEvent = BuzzStatEvents.VoteClickEvent(
                                holder.eventParamHelper.getString("vote_category")
                                    ?: "",
                                model.forumId, "ranking", "native",
                                model.boardNameEn ?: ""
                            )
                            // The click event is reported before navigation. It uses vote_category
                            // from the shared params, or an empty string when that is missing. The
                            // browser route then opens with the built URL and the R.string.aye
                            // title.
                            EventReporter.report(voteClickEvent)
                            SmartRouter.buildRoute(
                                holder.view.context,
                                "//supertopic/browser"
                            )
                                .withParam("url", votUrl)
                                .withParam(
                                    "title",
                                    holder.view.resources.getString(R.string.aye)
                                )
                                .open()
                        }
                    }
                }
            }
        }
    }
}
