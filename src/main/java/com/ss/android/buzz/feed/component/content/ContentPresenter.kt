/*
 * Presents one feed cell's content and sends the user on to the detail page. At construction the
 * view is disabled, bound with a position derived from the configured max lines, and the event
 * params are tagged with a click position. bindModel stores the model and binds it to the view.
 * When config is enabled, onPause opens the detail route for the stored model, caches its article
 * and notifies observers with a VisibilityEvent. bindModel must run before an enabled onPause,
 * since mModel is lateinit and reading it unset throws.
 */
package com.ss.android.buzz.feed.component.content

import android.view.View
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.VisibilityEvent
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.richspan.CustomRichSpanView
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event2.EventParams

open class ContentPresenter(
    private val mView: BuzzContentContract.ContentView,
    private val mEventParamHelper: EventParams,
    private val mConfig: ContentConfig) : BuzzContentContract.ContentPresenter {

    private lateinit var mModel: BuzzContentModel
    private val mObserverList = ArrayList<Observer<ComponentEvent>>()

    override fun getMObserverList(): ArrayList<Observer<ComponentEvent>> = mObserverList

    companion object {
    }

    init {
        // The view stays disabled until onAction enables it or updateState passes enabled.
        mView.setVEnabled(false)
        mView.bindState(BuzzContentContract.ContentView.ContentPosition(mConfig.maxLines), this)
        mEventParamHelper.putString("topic_click_position", "cell_content", false)
    }

    override fun getStatistic(): EventParams {
        return mEventParamHelper
    }

    override fun onAction() {
        mView.setVEnabled(true)
    }

    override fun onResume() {
        mObserverList.clear()
    }

    override fun onPause() {
        // With config disabled, pausing does nothing at all.
        if (mConfig.enabled) {
            // 1. 跳转详情页
            val model = mModel
            SmartRouter.buildRoute(mView.getCtx(), "//topbuzz/buzz/detail")
                .withParam("group_id", model.groupId)
                .withParam("item_id", model.itemId)
                .withParam("come_from", mEventParamHelper.getString("article_come_from"))
                .withEventHelper(mEventParamHelper)
                .open()
            // A null cacheArticle skips caching; otherwise the article is stored under its own
            // groupId.
            mModel.cacheArticle?.let {
                RandomIdCache.putById(it.groupId, it)
            }
            // 2. 同步消失 事件给 模板
            VisibilityEvent().let {
                // Each observer gets the same event instance, in order of addition; onResume
                // empties the list, so only observers added since then are notified.
                for (observer in mObserverList) {
                    observer.onAction(it)
                }
            }
        }
    }


    override fun removeObserver(observer: Observer<in ComponentEvent>) {
        mObserverList.remove(observer as Observer<ComponentEvent>)
    }

    override fun addObserver(observer: Observer<in ComponentEvent>) {
        val o = observer as Observer<ComponentEvent>
        // Equal observers are skipped, so each is notified once per event.
        if (!mObserverList.contains(o)) {
            mObserverList.add(o)
        }
    }

    override fun bindModel(model: BuzzContentModel) {
        // Enabled config puts the rich span at POSITION_END, otherwise at POSITION_START.
        mView.bindContent(model, if (mConfig.enabled) CustomRichSpanView.POSITION_END else CustomRichSpanView.POSITION_START)
        this.mModel = model
    }

    override fun updateState(enabled: Boolean, visible: Boolean) {
        mView.setVEnabled(enabled)
        // Not visible maps to GONE, so the content takes no layout space.
        mView.setVVisibility(if (visible) View.VISIBLE else View.GONE)
    }
}
