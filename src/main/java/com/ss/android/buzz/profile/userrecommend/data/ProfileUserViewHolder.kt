/*
 * Shows one recommended-user card and keeps it in step with follow changes and card swaps.
 * bindItem fills the name, description and avatar. It also builds the event params used by clicks
 * and the follow button, and registers the holder as an account listener. When the shown user's
 * subscribe state changes, the action callback is told, with this holder as the swap handler.
 * onProfileUpdated fades the card out, rebinds it to the new user as a replacement, reports a show
 * event and scales the card back in.
 */
package com.ss.android.buzz.profile.userrecommend.data

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.subscribe.AppSubscribeListener
import com.ss.android.bean.nativeprofile.ProfileInfoModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.follow.FollowContract
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.feed.component.follow.FollowView
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.buzz.userrecommend.UserRecommendActionListener
import com.ss.android.buzz.userrecommend.UserRecommendSwapCallback
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class ProfileUserViewHolder(
    private val rootView: View,
    private val context: Context,
    private val helper: EventParams,
    private val callback: UserRecommendActionListener
) : RecyclerView.ViewHolder(rootView), AppSubscribeListener, UserRecommendSwapCallback {

    /**
     * Set at the start of bindItem, before the holder registers as the listener that reads it.
     */
    lateinit var user: ProfileInfoModel
    lateinit var followPresenter: FollowContract.FollowPresenter

    fun bindItem(item: ProfileInfoModel) {
        user = item
        val nameView = rootView.findViewById<SSTextView>(R.id.buzz_recmd_user_name)!!
        nameView.text = item.name
        // Auth text wins over the user's own description, which is shown only when authInfos is
        // null or empty.
        if (!TextUtils.isEmpty(item.authInfos)) {
            val descView = rootView.findViewById<SSTextView>(R.id.buzz_recmd_user_desc)!!
            descView.text = item.authInfos
        } else {
            val descView = rootView.findViewById<SSTextView>(R.id.buzz_recmd_user_desc)!!
            descView.text = item.description
        }
        rootView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.bindAvatar {
            it.placeholderRes(R.drawable.zx).loadModel(item.avatarUrl)
        }
        if (item.isLiving()) {
            ServiceRegistry.getFirst(LiveService2::class.java)
        }
        rootView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setAvatar(item.authType)
        rootView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setBadgeVisible(false)
        val heloLiveAvatarView = rootView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!
        heloLiveAvatarView.findViewById<SSImageView>(R.id.avatar_pendant_bg)?.loadModel(item.pendant)
        val className = ProfileUserBinder::class.java.name
        // Per-bind params that the click and follow listeners below capture, so keys added to them
        // later, such as enter_profile_click_by, go out with this card's later events.
        val helper = EventParams(this.helper, className)
        if (!TextUtils.isEmpty(item.impressionId)) {
            helper.putString("impr_id", item.impressionId, false)
        }
        helper.putLong("media_id", item.mediaId)
        helper.putString("impr_id", item.impressionId, false)
        helper.putString("recommend_log_extra", item.mLogExtra, false)
        // A click on the card body goes through onProfileDismiss, while a click on the avatar goes
        // through onProfileClick.
        rootView.setOnClickListener {
            if (item.isReplace) {
                helper.putString("enter_profile_click_by", "card_replace", false)
            }
            callback.onProfileDismiss(item, helper)
        }
        rootView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!.setOnClickListener {
            callback.onProfileClick(item, helper)
        }
        // Put before the follow presenter is built, so follows from a swapped-in card carry
        // follow_source card_replace.
        if (item.isReplace) {
            helper.putString("follow_source", "card_replace", false)
        }
        val followView = rootView.findViewById<FollowView>(R.id.buzz_recmd_user_follow_view)!!
        followPresenter = ServiceRegistry.getFirst(FollowActionHandler::class.java).buildCard(followView, helper, 1, false, null)
        followPresenter.onModelChanged(FollowModel(item.isFollowed, item.mediaId, item.name))
        followPresenter.onAction()
        // Registered last, after user is set, and ProfileUserBinder removes it when the view is
        // recycled.
        SubscribeServiceHolder.INSTANCE.account.addListener(this)
    }

    override fun onSubscribeStateChanged(mediaId: Long, isSubscribe: Boolean) {
        // Changes for other users are ignored. Both follow and unfollow reach the callback, which
        // decides whether to act.
        if (mediaId == user.mediaId) {
            callback.onProfileStateChanged(this, user, isSubscribe)
        }
    }

    override fun onProfileUpdated(oldUser: ProfileInfoModel, newUser: ProfileInfoModel) {
        // The old content stays visible while alpha goes from 1 to 0 over 200 ms. The rebind runs
        // only in onAnimationEnd, so the swap happens while the card is hidden. The scale-in takes
        // another 200 ms, 400 ms in all.
        val dismissAnim = ObjectAnimator.ofFloat(rootView, "alpha", 1.0f, 0.0f)
        val className = ProfileUserViewHolder::class.java.name
        val helper = EventParams(this.helper, className)
        helper.putString("impr_id", newUser.impressionId, false)
        helper.putString("card_show_position", "card_replace", false)
        dismissAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Marked before bindItem so the rebind adds the card_replace keys to the new click
                // and follow params.
                newUser.isReplace = true
                // Built from the holder's constructor params rather than the per-bind ones, so
                // per-bind keys such as media_id are not in this show event.
                val newParam = EventParams(this@ProfileUserViewHolder.helper, this@ProfileUserViewHolder.javaClass.name)
                newParam.putString("card_show_position", "card_replace", false)
                newParam.putString("impr_id", newUser.impressionId, false)
                bindItem(newUser)
                val recommendCardShowEvent = BuzzStatEvents.RecommendCardShowEvent(newParam)
                recommendCardShowEvent.mCardType = "user"
                recommendCardShowEvent.mUserId = newUser.mediaId
                EventReporter.report(recommendCardShowEvent)
                val scaleXAnim = ObjectAnimator.ofFloat(rootView, "scaleX", 0.0f, 1.0f)
                val scaleYAnim = ObjectAnimator.ofFloat(rootView, "scaleY", 0.0f, 1.0f)
                val alphaAnim = ObjectAnimator.ofFloat(rootView, "alpha", 0.0f, 1.0f)
                val showAnim = AnimatorSet()
                showAnim.playTogether(scaleXAnim, scaleYAnim, alphaAnim)
                showAnim.setDuration(200L)
                showAnim.start()
            }
        })
        dismissAnim.setDuration(200L)
        dismissAnim.start()
    }
}
