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

/**
 * Action bar presenter for the immersive page. EventBus TimedEvents keep the favorite, like,
 * comment and share counters in sync with other screens.
 */
open class BuzzImmersiveActionBarPresenter(mView: ActionBarContract.ActionBarView, mConfig: ActionBarConfig, mEventParamHelper: EventParams) :
ActionBarPresenter (mView as IBuzzActionBarContract.ActionBarView, mConfig, mEventParamHelper), ActionBarContract.ActionBarPresenter {
    private val actionBarView: ActionBarContract.ActionBarView = mView

    /**
     * Always true, because enabled is a constant.
     */
    final override fun isVisible(): Boolean {
        return enabled
    }

    private val enabled: Boolean = true

    override fun handleCommentClick(article: BuzzArticle?): Boolean {
        if (article != null) {
            eventParamHelper.putString("comment_write_position", "bottom_bar", false)
            // A first comment (count 0) posts the event with the isFirst flag. Otherwise it uses
            // the constructor without it.
            val isFirst = article.commentNum == 0
            EventBus.getDefault().post(if (isFirst) StatisticEvent(article.groupId, eventParamHelper, "immersive", isFirst) else StatisticEvent(article.groupId, eventParamHelper, "immersive"))
        }
        // Always returns false. A null article posts nothing.
        return false
    }

    /**
     * Delivered on the main thread because the handler rebinds views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(event: TimedEvent) {
        // Events are matched on startTime against this item's groupId. Events for other items are
        // dropped.
        if (event.startTime != model.groupId) return
        when(event){
            is TimedEvent.FlagTimedEvent -> {
                model.userFavorite = event.enabled
                actionBarView.bindAction(IBuzzActionBarContract.ActionType.FAV_VIEW, model.favoriteNum, event.enabled, model.userAction, false)
            }
            is TimedEvent.DetailedTimedEvent -> {
                model.digNum = event.countE
                model.userDig = event.flagD
                actionBarView.bindAction(IBuzzActionBarContract.ActionType.DIG_VIEW, model.digNum, event.flagD, model.userAction, false)
            }
            is TimedEvent.CountTimedEvent -> {
                model.commentNum = event.count
                actionBarView.bindAction(IBuzzActionBarContract.ActionType.COMMENT_VIEW, model.commentNum, false, model.userAction, false)
            }
            is TimedEvent.RankTimedEvent -> {
                model.shareNum = (event.rank)
                actionBarView.bindAction(IBuzzActionBarContract.ActionType.WHATSAPP_SHARE_VIEW, model.shareNum, false, model.userAction, false)
            }
        }
        return
    }

    final override fun bindAction(actionType: IBuzzActionBarContract.ActionType, position: PagePosition, isChecked: Boolean?, animate: Boolean) {
        super.bindAction(actionType, position, isChecked, animate)
    }
}
