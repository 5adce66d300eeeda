/*
 * Drives an audio cover that combines a content block, a pre-link preview and an audio player
 * panel. The init block wires the view to this presenter and builds a ContentPresenter and a
 * BuzzPreLinkPresenter from the view's sub-views. bindPreLink either only makes the container
 * visible (index 1) or binds the content, the first titled preview and a swapped audio panel. In
 * both cases it remembers the model, which refreshPreLink and release later use to rebind the
 * panel in minimal and full form.
 */
package com.ss.android.buzz.feed.component.mediacover.presenter

import android.view.View
import androidx.fragment.app.Fragment
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.audio.callback.AudioPanelCallback
import com.ss.android.buzz.audio.callback.AudioPanelMarker
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.content.ContentConfig
import com.ss.android.buzz.feed.component.content.ContentPresenter
import com.ss.android.buzz.feed.component.mediacover.PreLinkMediaContract
import com.ss.android.buzz.feed.component.mediacover.variants.OverlayCoverConfig
import com.ss.android.buzz.feed.component.mediacover.model.MusicMediaModel
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.component.prelink.BuzzPreLinkPresenter
import com.ss.android.buzz.feed.component.prelink.PreLinkData
import com.ss.android.framework.statistic.event2.EventParams

class AudioCoverPresenter(mView: PreLinkMediaContract.PreLinkMediaView, mEventParamsHelper: EventParams, mConfig: OverlayCoverConfig)
    : PreLinkMediaContract.PreLinkMediaPresenter {
    var view: PreLinkMediaContract.PreLinkMediaView
    val eventHelper: EventParams
    val config: OverlayCoverConfig
    private val mObserverList: ArrayList<Observer<ComponentEvent>>
    override fun getMObserverList(): ArrayList<Observer<ComponentEvent>> = mObserverList
    companion object {
        /**
         * Looked up from ServiceRegistry on first use of audioComponentService, then shared by
         * every AudioCoverPresenter because it lives in the companion object.
         */
        val audioServiceLazy = lazy {
            ServiceRegistry.getFirst(AudioStateProvider::class.java)
        }
        val audioComponentService
                by audioServiceLazy
    }
    lateinit var contentPresenter: ContentPresenter
    lateinit var prelinkPresenter: BuzzPreLinkPresenter
    /**
     * Set at the end of every bindPreLink call, whichever branch runs; while it is null,
     * refreshPreLink and release pass null article and audio data to the panel.
     */
    var lastModel: MusicMediaModel? = null

    init {
        view = mView
        eventHelper = mEventParamsHelper
        config = mConfig
        mObserverList = ArrayList()
        view.setPresenter(this)
        contentPresenter = ContentPresenter(view.contentView, eventHelper, ContentConfig(enabled = true, maxLines = 0))
        prelinkPresenter = BuzzPreLinkPresenter(view.preLinkView, eventHelper, config.page as Fragment?)
    }

    override fun onAction() {
        contentPresenter.onAction()
        // Subscribing here routes the content child's events through onAction(action) to this
        // presenter's observers; refreshPreLink undoes it.
        contentPresenter.addObserver(this)
    }

    override fun refreshPreLink() {
        contentPresenter.removeObserver(this)
        // Clearing the whole list drops every other observer of the content child as well, not
        // only this presenter.
        contentPresenter.mObserverList.clear()
        config.page?.let {
            // Runs only when a page is set; this presenter and its view are cast to the panel
            // callback and marker types the player expects.
            audioComponentService.player.bindPanelMinimal(this as AudioPanelCallback, view as AudioPanelMarker, lastModel?.outArticle, it as Fragment)
        }
    }

    override fun addObserver(observer: Observer<in ComponentEvent>) {
        val o = observer as Observer<ComponentEvent>
        // Keeps the list free of duplicates: adding the same observer twice leaves a single entry.
        if (!mObserverList.contains(o)) {
            mObserverList.add(o)
        }
    }

    override fun removeObserver(observer: Observer<in ComponentEvent>) {
        mObserverList.remove(observer as Observer<ComponentEvent>)
    }

    override fun onAction(action: ComponentEvent) {
        for (observer in mObserverList) {
            observer.onAction(action)
        }
    }

    override fun bindPreLink(model: MusicMediaModel) {
        // Index 1 only calls setVisible(true) and binds nothing else; any other index calls
        // setVisible(false) and goes on to bind the content, preview and panel.
        if (model.index == 1) {
            view.setVisible(true)
        } else {
            view.setVisible(false)
            contentPresenter.bindModel(model.contentModel)

            // First preview entry that has a non-empty title
            val preLinkModel = model.contentModel.prewViewInfoList.firstOrNull { it.title.isNotEmpty() }
            // With no titled preview entry, the pre-link is hidden and no audio panel is bound for
            // this model.
            if (preLinkModel != null) {
                prelinkPresenter.bindData(
                        PreLinkData(
                                preLinkModel,
                                model.startTime,
                                null,
                                null
                        ))
                config.page?.let {
                    audioComponentService.player.bindPanelSwapped(this as AudioPanelCallback, view as AudioPanelMarker, model.audioModel, eventHelper, model.outArticle, it as Fragment)
                }
            } else {
                prelinkPresenter.hide()
            }
        }
        lastModel = model
    }

    override fun release() {
        config.page?.let {
            // Rebinds the full panel with the last model's audio and article; nothing happens when
            // no page is set.
            audioComponentService.player.bindPanel(this as AudioPanelCallback, view as AudioPanelMarker, lastModel?.audioModel, lastModel?.article, eventHelper, it as Fragment)
        }
    }

    override fun setExpanded(visible: Boolean, enabled: Boolean) {
        view.setVEnabled(enabled)
        view.setVVisibility(if (visible) View.VISIBLE else View.GONE)
    }
}
