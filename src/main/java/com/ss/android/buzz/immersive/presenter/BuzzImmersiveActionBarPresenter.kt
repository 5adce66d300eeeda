/*
 * Presenter for the immersive action bar, built on the shared ActionBarPresenter. It always
 * reports itself visible. Opening comments from the bottom bar only posts a statistic event. When
 * registered with EventBus, it takes TimedEvent updates on the main thread, copies the new counts
 * and flags into mModel and redraws the matching action on the view.
 */
package com.ss.android.buzz.immersive.presenter

import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.eventbus.statistic.StatisticEvent
import com.ss.android.buzz.eventbus.TimedEvent
import com.ss.android.buzz.feed.component.interactionbar.ActionBarConfig
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.immersive.component.ActionBarContract
import com.ss.android.detailaction.PagePosition
import com.ss.android.framework.statistic.event2.EventParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BuzzImmersiveActionBarPresenter(mView: ActionBarContract.ActionBarView, mConfig: ActionBarConfig, mEventParamHelper: EventParams) :
ActionBarPresenter (mView as IBuzzActionBarContract.ActionBarView, mConfig, mEventParamHelper), ActionBarContract.ActionBarPresenter {
    /**
     * Keeps the view under its immersive contract type so updateAction can be called on it; the
     * superclass gets the same object cast to IBuzzActionBarContract.ActionBarView.
     */
    private val actionBarView: ActionBarContract.ActionBarView = mView

    /**
     * Returns the constant enabled, so the bar is always reported visible; final stops subclasses
     * changing this.
     */
    final override fun isVisible(): Boolean {
        return enabled
    }

    private val enabled: Boolean = true

    /**
     * A null article posts nothing; either way it returns false.
     */
    override fun openCommentDetail(article: BuzzArticle?): Boolean {
        if (article != null) {
            eventParamHelper.putString("comment_write_position", "bottom_bar", false)
            // A commentNum of 0 makes isFirst true and selects the four-argument StatisticEvent
            // constructor; any other count, such as 3, uses the three-argument form.
            val isFirst = article.commentNum == 0
            EventBus.getDefault().post(if (isFirst) StatisticEvent(article.groupId, eventParamHelper, "immersive", isFirst) else StatisticEvent(article.groupId, eventParamHelper, "immersive"))
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(event: TimedEvent) {
        // Events whose startTime differs from the bound model's groupId are dropped, so only the
        // matching item updates.
        if (event.startTime != mModel.groupId) return
        // Each branch writes the model first and then passes the stored value to updateAction, so
        // view and model agree. Other TimedEvent subtypes change nothing.
        when(event){
            is TimedEvent.FlagTimedEvent -> {
                mModel.userFavorite = event.enabled
                actionBarView.updateAction(IBuzzActionBarContract.ActionType.FAV_VIEW, mModel.favoriteNum, event.enabled, mModel.userAction, false)
            }
            is TimedEvent.DetailedTimedEvent -> {
                mModel.digNum = event.countE
                mModel.userDig = event.flagD
                actionBarView.updateAction(IBuzzActionBarContract.ActionType.DIG_VIEW, mModel.digNum, event.flagD, mModel.userAction, false)
            }
            is TimedEvent.CountTimedEvent -> {
                mModel.commentNum = event.count
                actionBarView.updateAction(IBuzzActionBarContract.ActionType.COMMENT_VIEW, mModel.commentNum, false, mModel.userAction, false)
            }
            is TimedEvent.RankTimedEvent -> {
                // The event's rank is stored as the share count and shown on the WhatsApp share
                // action.
                mModel.shareNum = (event.rank)
                actionBarView.updateAction(IBuzzActionBarContract.ActionType.WHATSAPP_SHARE_VIEW, mModel.shareNum, false, mModel.userAction, false)
            }
        }
        return
    }

    /**
     * Only delegates to the superclass; final stops subclasses overriding it.
     */
    final override fun bindAction(actionType: IBuzzActionBarContract.ActionType, position: PagePosition?, isChecked: Boolean?, animate: Boolean) {
        super.bindAction(actionType, position, isChecked, animate)
    }
}
