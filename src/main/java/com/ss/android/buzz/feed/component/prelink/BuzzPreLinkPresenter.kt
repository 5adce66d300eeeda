/*
 * Drives the link preview card: it pushes PreLinkData into the view, binds an audio panel through
 * the AudioStateProvider found in ServiceRegistry, and reports link clicks with the shared event
 * params. Construction registers this object as the view's presenter, so the view can be bound
 * right away. Each panel binding is skipped while no fragment is held. Component event observers
 * are kept in a list without duplicates.
 */
package com.ss.android.buzz.feed.component.prelink

import androidx.fragment.app.Fragment
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.audio.callback.AudioPanelMarker
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams

class BuzzPreLinkPresenter(
    mView: PreLinkContract.PreLinkPresenter,
    mEventParamHelper: EventParams,
    private var fragment: Fragment?
) : PreLinkContract.PreLinkView {
    /**
     * Stays null until the first bindData, so release and refresh pass null audio and source info
     * before then.
     */
    private var data: PreLinkData? = null
    private val view: PreLinkContract.PreLinkPresenter
    /**
     * showTitle writes link_click_by and url into this same object before reporting.
     */
    private var eventParams: EventParams
    override fun getStatistic(): EventParams = eventParams

    private val observerList: ArrayList<Observer<ComponentEvent>> = arrayListOf()

    // Every access returns the same list of registered observers
    override fun getMObserverList(): ArrayList<Observer<ComponentEvent>> = observerList

    override fun show() {
        view.start()
    }

    /** Hides the link card (an audio item whose previews have no title shows none). */
    fun hide() {
        (view as? android.view.View)?.visibility = android.view.View.GONE
    }

    override fun release() {
        if (fragment != null) {
            audioComponentService.player.bindPanel(
                this,
                view as AudioPanelMarker,
                data?.audioInfo,
                data?.sourceInfo,
                eventParams,
                fragment!!
            )
        }
    }

    override fun onAction() {

    }

    override fun refresh() {
        // Observers are dropped before the minimal panel binding runs.
        mObserverList.clear()
        if (fragment != null) {
            audioComponentService.player.bindPanelMinimal(
                this,
                view as AudioPanelMarker,
                data?.sourceInfo,
                fragment!!
            )
        }
    }

    override fun removeObserver(observer: Observer<in ComponentEvent>) {
        // Removing an observer that was never added leaves the list unchanged.
        mObserverList.remove(observer as Observer<ComponentEvent>)
    }

    override fun addObserver(observer: Observer<in ComponentEvent>) {
        val o = observer as Observer<ComponentEvent>
        // The contains check keeps each observer in the list only once, even if it is added
        // repeatedly.
        if (!mObserverList.contains(o)) {
            mObserverList.add(o)
        }
    }

    init {
        view = mView
        eventParams = mEventParamHelper
        // Runs after view and eventParams are assigned, so the view gets a presenter whose
        // statistic is already set.
        view.presenter = this
    }

    /**
     * The view is refreshed first. The panel is bound with the new item's data, and the new data
     * is stored afterwards.
     */
    override fun bindData(data: PreLinkData) {
        view.bindView(data)

        if (fragment != null) {
            audioComponentService.player.bindPanelSwapped(
                this,
                view as AudioPanelMarker,
                data.audioInfo,
                eventParams,
                data.sourceInfo,
                fragment!!
            )
        }

        this.data = data
    }

    override fun showTitle(previewUrl: String) {
        eventParams.putString("link_click_by", "preview", false)
        eventParams.putString("url", previewUrl, false)
        EventReporter.report(BuzzStatEvents.LinkClickEvent(eventParams))
    }

    companion object {
        /**
         * The service lookup happens on first use and is then shared by all instances of this
         * presenter.
         */
        val audioComponentService by lazy {
            ServiceRegistry.getFirst(AudioStateProvider::class.java)
        }
    }
}
