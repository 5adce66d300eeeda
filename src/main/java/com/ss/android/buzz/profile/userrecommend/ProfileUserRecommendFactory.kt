/*
 * Builds the pieces of the profile page's user-recommend row: an item binder for each recommended
 * user, a card presenter with the page's event params, and touch handling that shares horizontal
 * drags between the row and the activity's slide-to-close gesture. The nested callback maps
 * view-holder actions onto the presenter passed to createItemBinder.
 */
package com.ss.android.buzz.profile.userrecommend

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.bean.nativeprofile.ProfileInfoModel
import com.ss.android.bean.nativeprofile.RecommendFollowModel
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.profile.userrecommend.data.ProfileUserBinder
import com.ss.android.buzz.profile.userrecommend.presenter.UserRecommendPresenter
import com.ss.android.buzz.userrecommend.UserRecommendActionListener
import com.ss.android.buzz.userrecommend.UserRecommendAdapterFactory
import com.ss.android.buzz.userrecommend.UserRecommendContract
import com.ss.android.buzz.userrecommend.UserRecommendSwapCallback
import com.ss.android.buzz.userrecommend.view.BuzzRecommendFollowView
import com.ss.android.buzz.userrecommend.view.BuzzUserRecommendCardView
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.ItemViewBinder

class ProfileUserRecommendFactory : UserRecommendAdapterFactory {

    /**
     * Forwards clicks and follow changes from a card's view holder to the presenter callbacks it
     * wraps.
     */
    class ProfileUserRecommendCallback(
        private val context: Context,
        private val callback: UserRecommendContract.UserRecommendCallbacks
    ) : UserRecommendActionListener {

        override fun onProfileDismiss(user: ProfileInfoModel, helper: EventParams) {
            callback.onProfileClick(user, helper)
        }

        override fun onProfileClick(user: ProfileInfoModel, helper: EventParams) {
            if (user.isLiving()) {
                ServiceRegistry.getFirst(LiveService2::class.java)
            }
            callback.onProfileClick(user, helper)
        }

        /**
         * Only a change to followed is forwarded, with the holder as the swap handler, and an
         * unfollow does nothing.
         */
        override fun onProfileStateChanged(
            handler: UserRecommendSwapCallback,
            user: ProfileInfoModel,
            isFollowed: Boolean
        ) {
            if (isFollowed) {
                callback.onFollowClick(user, handler)
            }
        }
    }

    override fun createItemBinder(
        context: Context,
        helper: EventParams,
        presenter: UserRecommendContract.UserRecommendCallbacks
    ): ItemViewBinder<ProfileInfoModel, *> {
        return ProfileUserBinder(context, helper, ProfileUserRecommendCallback(context, presenter))
    }

    override fun dispatchTouch(parent: RecyclerView, context: Context?, event: MotionEvent) {
        val activity = context as? BuzzAbsSlideCloseActivity
        val action = event.action
        // 0 is ACTION_DOWN, 1 is ACTION_UP
        if (action != 0) {
            // Only ACTION_UP turns slide-close back on. Moves and other actions keep the setting
            // made on ACTION_DOWN, and a context that is not a slide-close activity changes
            // nothing.
            if (action == 1 && activity != null) {
                activity.setSlideCloseEnabled(true)
            }
            return
        }
        // Slide-close stays on only when the row is at its start. If the row has been scrolled one
        // card to the right, canScrollHorizontally(-1) is true, so slide-close is turned off and
        // the drag scrolls the row back instead.
        activity?.setSlideCloseEnabled(!parent.canScrollHorizontally(-1))
    }

    override fun createCardPresenter(
        model: RecommendFollowModel,
        helper: EventParams,
        positionChanged: Boolean,
        autoDismiss: Boolean,
        view: BuzzUserRecommendCardView
    ): UserRecommendContract.UserRecommendCallbacks {
        val className = BuzzRecommendFollowView::class.java.name
        val newParam = EventParams(helper, className)
        // A show_stage set by the caller is kept, and the default only fills a gap.
        if (newParam.getString("show_stage") == null) {
            newParam.putString("show_stage", "homepage_follow", false)
        }
        newParam.putString("enter_profile_position", "user_homepage", false)
        newParam.putLong("media_id", model.mediaId)
        newParam.putLong("group_id", model.groupId)
        newParam.putString("source_chnid", "391", false)
        // sourceType is 0 when autoDismiss is true. Otherwise it is 1 when source_type is absent,
        // and when source_type is present it is parsed from another entry of the params, with -1
        // if that entry is missing.
        var sourceType = 0
        if (!autoDismiss) {
            sourceType = if (newParam.getString("source_type") == null) {
                1
            } else {
                newParam.getString("392")?.toInt() ?: -1
            }
        }
        return UserRecommendPresenter(view, newParam, sourceType)
    }
}
