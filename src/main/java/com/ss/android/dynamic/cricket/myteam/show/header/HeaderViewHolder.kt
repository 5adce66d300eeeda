/*
 * Animates a team header item between a focused and an unfocused look, and turns a tap on an
 * unfocused item into a team-selection callback. animateFocus runs the avatar scale, the avatar
 * alpha and, when focusing, a title fade together for 200 ms. HeaderClickListener starts the focus
 * animation itself before reporting the item, while MyTeamHeaderBinder sets the same end values
 * without animation on a full bind and calls animateFocus(false) for partial updates.
 */
package com.ss.android.dynamic.cricket.myteam.show.header

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.view.TeamColorfulAvatar
import com.ss.android.dynamic.cricket.R
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.show.view.MyTeamHeaderView

class HeaderViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {

    val titleView: TextView = itemView.findViewById(R.id.tv_team_name)!!
    val avatarView: TeamColorfulAvatar = itemView.findViewById(R.id.iv_team_header)!!

    /**
     * Focused means scale 1.2 and alpha 1, unfocused means scale 1 and alpha 0.5. Each animation
     * starts from the opposite state, so isFocus = true runs scale 1 → 1.2 and alpha 0.5 → 1. A
     * view already in the target state snaps back before animating.
     */
    fun animateFocus(isFocus: Boolean) {
        val startScale = if (isFocus) 1f else 1.2f
        val endScale = if (isFocus) 1.2f else 1f
        val startAlpha = if (isFocus) 0.5f else 1f
        val endAlpha = if (isFocus) 1f else 0.5f
        val avatarAnimatorX = ObjectAnimator.ofFloat(avatarView, "scaleX", startScale, endScale)
        val avatarAnimatorY = ObjectAnimator.ofFloat(avatarView, "scaleY", startScale, endScale)
        val avatarAnimatorAlpha = ObjectAnimator.ofFloat(avatarView, "alpha", startAlpha, endAlpha)
        var titleAnimator: ObjectAnimator? = null
        if (isFocus) {
            titleAnimator = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
            // The title is made visible only when the animator starts, so the 0 → 1 fade is what
            // appears.
            titleAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    titleView.visibility = View.VISIBLE
                }
            })
        }
        val animatorSet = AnimatorSet()
        if (titleAnimator != null) {
            animatorSet.playTogether(avatarAnimatorX, avatarAnimatorY, avatarAnimatorAlpha, titleAnimator)
        } else {
            // Unfocusing hides the title at once, with no fade.
            titleView.visibility = View.GONE
            animatorSet.playTogether(avatarAnimatorX, avatarAnimatorY, avatarAnimatorAlpha)
        }
        animatorSet.duration = 200
        animatorSet.start()
    }

    class HeaderClickListener(
        private val holder: HeaderViewHolder,
        private val item: MyTeamModel,
        private val callback: MyTeamHeaderView.TeamSelectCallback?
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Tapping an item that is already focused does nothing. The flag comes from the model
            // captured at bind time.
            if (!item.focus) {
                holder.animateFocus(true)
                callback?.onTeamSelected(holder.layoutPosition, item)
            }
        }
    }
}
