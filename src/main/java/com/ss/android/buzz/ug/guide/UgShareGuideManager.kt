/*
 * Shows one share guide bubble inside a given container in response to EventBus events. It listens
 * while the owning fragment lives: registration happens at construction and is undone on the
 * fragment's ON_DESTROY. A share guide event or a UGC local data event picks a cached bubble view
 * by type, and showGuideView attaches it, binds the article and records it as showing. While a
 * bubble is recorded, further requests are dropped. When the bubble reports its own dismissal, the
 * record is cleared and the view is removed from the container after the current callback returns.
 */
package com.ss.android.buzz.ug.guide

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.buzz.share.lite.R

import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.share.core.ShareIntents
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.eventbus.LocalDataEvent
import com.ss.android.buzz.eventbus.LocalDataType
import com.ss.android.buzz.feed.component.share.ShareGuideParams
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.ug.guide.view.BaseFeedGuideView
import com.ss.android.buzz.ug.guide.view.LifeCallBack
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.ExceptionReporter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UgShareGuideManager(
    fragment: Fragment,

    /** 用于放视图的父容器 */
    private val rootView: ViewGroup,

    private val eventParamHelper: EventParams
) : LifecycleObserver {
    /**
     * These are keys for guideViewCache. Both keys inflate the same layout in getGuideView, but
     * each key keeps its own inflated instance.
     */
    companion object {
        /** 分享气泡提示 */
        private const val BUBBLE_RES_ID = 0

        /** Ugc分享气泡提示 */
        private const val UGC_BUBBLE_RES_ID = 1
    }

    /** 存储当前正在显示的所有气泡 */
    private val guideViews = mutableListOf<BaseFeedGuideView>()

    /** 控制引导气泡是否可以执行 */
    var enabled = true

    /** 存储inflate之后的气泡视图，防止重复inflate */
    private val guideViewCache = SparseArray<BaseFeedGuideView?>()

    private val layoutInflater: LayoutInflater? = LayoutInflater.from(fragment.context)

    init {
        fragment.lifecycle.addObserver(this)

        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Returns true only when no bubble is showing, enabled is set and the WhatsApp-installed check
     * passes. showGuideView checks it again, so every display path goes through it.
     */
    private fun canShowGuide(): Boolean {
        return guideViews.isEmpty() && enabled && ShareIntents.isWhatsAppInstalled(
            BaseApplication.getInstance()
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun releaseEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Inflates without attaching to rootView, so showGuideView decides when the view is added. If
     * the layout's root is not a BaseFeedGuideView, the result is null.
     */
    private fun inflateGuideView(@LayoutRes res: Int): BaseFeedGuideView? {
        val inflaterView = layoutInflater?.inflate(res, rootView, false)
        return inflaterView as? BaseFeedGuideView?
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShareGuideEvent(event: ShareGuideParams) {

        // Unlike the UGC path, this path is filtered only inside showGuideView. It also uses the
        // event's own EventParams rather than the one given at construction.
        val guideView = getGuideView(BUBBLE_RES_ID) ?: return
        showGuideView(guideView, event.articleModel, event.eventParamHelper)
    }

    private fun getGuideView(viewType: Int): BaseFeedGuideView? {
        // indexOfKey also finds a stored null, so a failed inflate is cached and never retried for
        // that type.
        if (guideViewCache.indexOfKey(viewType) >= 0) {
            return guideViewCache.get(viewType)
        }

        val guideView: BaseFeedGuideView? = when (viewType) {
            BUBBLE_RES_ID -> inflateGuideView(R.layout.mr)
            else -> inflateGuideView(R.layout.mr)
        }

        guideViewCache.put(viewType, guideView)
        return guideView
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetPostInfoEvent(event: LocalDataEvent) {
        // The cheap checks run first, so the config value and the item list are read only when a
        // bubble could appear.
        if (!canShowGuide() || event.type != LocalDataType.UGC) {
            return
        }

        // 先获取UG配置项，看Ugc分享引导气泡是否可以显示
        val ugcShareGuideEnable = BuzzModelConfig.enableUgcShareGuide.value

        if (!ugcShareGuideEnable) {
            return
        }

        val guideView = getGuideView(UGC_BUBBLE_RES_ID) ?: return
        val UGCFeeds = event.items.map { it.feed }
        if (UGCFeeds.isEmpty()) {
            return
        }

        // Only the first item is considered. A null feed, or one that is not an ArticleCardData,
        // shows nothing.
        val firstFeed = UGCFeeds[0] ?: return
        if (firstFeed is ArticleCardData) {
            showGuideView(guideView, firstFeed.article, eventParamHelper)
        }
    }

    private fun showGuideView(
        guideView: BaseFeedGuideView,
        articleModel: BuzzArticle,
        eventParamHelper: EventParams
    ) {

        if (!canShowGuide()) {
            return
        }

        // addView rejects a view that already has a parent, so a reused cached bubble is detached
        // first. Adding it back reattaches it to the window, which restarts its slide-in.
        if (rootView.indexOfChild(guideView) != -1) {
            rootView.removeView(guideView)
        }

        rootView.addView(guideView)

        guideView.bindArticle(articleModel, eventParamHelper)
        // From here on, canShowGuide returns false until the callback below clears the list.
        guideViews.add(guideView)

        // This replaces any callback set on an earlier show of this cached view.
        guideView.setLifeCallBack(object : LifeCallBack {
            // 从窗口移除之前做一点事
            override fun onGuideDismissed(view: BaseFeedGuideView) {
                // Clears every entry, not only this view, which lets canShowGuide pass again.
                guideViews.clear()

                try {
                    // Removal is posted so that it runs after the animator's end callback has
                    // returned, instead of detaching the view from inside it.
                    rootView.post {
                        rootView.removeView(view)
                    }
                } catch (e: Exception) {
                    val exception = Exception("UgShareGuideManager view.parent is null" + e)
                    try {
                        ExceptionReporter.report(exception)
                    } catch (e: Throwable) {
                    }
                }
            }
        })
    }
}
