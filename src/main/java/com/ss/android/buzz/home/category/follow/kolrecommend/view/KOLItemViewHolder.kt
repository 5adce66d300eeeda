/*
 * Holds one recommended user's card and swaps it for another user with an animation. bind must run
 * before any subscribe callback arrives, because user is only set there. A subscription change for
 * the shown user is forwarded to callback together with this holder. When onFollowChanged is
 * called, the card fades out over 200 ms. It is then rebound to the new user, a card-show event is
 * reported, and the card scales and fades back in over 200 ms.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.application.subscribe.AppSubscribeListener
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.home.category.follow.KOLScene
import com.ss.android.buzz.home.category.follow.kolrecommend.KolRecommendContract
import com.ss.android.buzz.home.category.follow.kolrecommend.data.RecommendUserItem
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams

class KOLItemViewHolder(view: KOLItemView, val helper: EventParams, val callback: (KolRecommendContract.UserPairListener, BuzzUser, Boolean) -> Unit) : RecyclerView.ViewHolder(view), AppSubscribeListener, KolRecommendContract.UserPairListener {
    val kolItemView = view
    /**
     * Reading user before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var user: BuzzUser

    override fun onSubscribeStateChanged(id: Long, followed: Boolean) {
        // Changes for other users are dropped; for example, id 42 arriving while the card shows
        // user 7 is ignored.
        if(id == user.id) {
            callback.invoke(this, user, followed)
        }
    }

    override fun onFollowChanged(oldUser: BuzzUser, newUser: BuzzUser) {
        val alphaAnim = ObjectAnimator.ofFloat(kolItemView, "alpha",1f, 0f)
        alphaAnim.addListener(object : AnimatorListenerAdapter() {
            // The rebind happens only once alpha reaches 0, so the user switch is never visible.
            override fun onAnimationEnd(animation: Animator) {
                val p = EventParams(helper, KOLItemViewHolder::class.java.name)
                p.putString("card_show_position", "card_replace", false)
                p.putString("impr_id", newUser.imprId.toString(), false)
                // The replacement is always bound with the EXPLORE_PEOPLE scene, whatever scene
                // the card showed before.
                this@KOLItemViewHolder.bind(RecommendUserItem(newUser), p, KOLScene.EXPLORE_PEOPLE)
                EventReporter.report(
                    BuzzStatEvents.RecommendCardShowEvent(p).apply {
                        mCardType = "user"
                        mUserId = newUser.id
                    }
                )

                // Scaling from 0 to 1 makes the new card grow from nothing while its alpha rises
                // at the same time.
                val scaleX = ObjectAnimator.ofFloat(kolItemView, "scaleX", 0f, 1f)
                val scaleY = ObjectAnimator.ofFloat(kolItemView, "scaleY", 0f, 1f)
                val alpha = ObjectAnimator.ofFloat(kolItemView, "alpha", 0f, 1f)
                AnimatorSet().apply {
                    playTogether(scaleX, scaleY, alpha)
                    duration = 200
                }.start()
            }
        })
        alphaAnim.duration = 200
        alphaAnim.start()
    }

    fun bind(data: RecommendUserItem, eventParamHelper: EventParams, scene: KOLScene) {
        user = data.user
        kolItemView.bindData(data, eventParamHelper, scene)
    }
}
