/*
 * Base presenter for a feed media cover: it pushes a model into its view, keeps a list of
 * observers for component events, and links the view to the shared audio player panel whenever the
 * config carries a page. The view is disabled at construction, and only onAction enables it.
 * onStart asks the view to bind. Each bind renders the view, binds the audio panel, logs how long
 * that took, and then stores the model that the other methods read.
 */
package com.ss.android.buzz.feed.component.mediacover

import androidx.fragment.app.Fragment
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonObject
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.analyse.AnalyseReport
import com.ss.android.buzz.audio.callback.AudioPanelCallback
import com.ss.android.buzz.audio.callback.AudioPanelMarker
import com.ss.android.buzz.extensions.openDetailFromMediaCover
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.VisibilityEvent
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverModel
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.framework.statistic.event2.EventParams

/**
 * Presenter to handle the media cover's data and the user's actions.
 */
abstract class MediaCoverPresenter<Data : MediaCoverModel,
    Presenter : MediaCoverContract.MediaCoverPresenter<Data>,
    View : MediaCoverContract.MediaCoverView<Data, Presenter>,
    Config : MediaCoverConfig>(
    val view: View,
    val mConfig: Config,
    val eventParamHelper: EventParams,
    val eventReporter: FeedAnalyseLogger? = null,
    val analyseParam: AnalyseEvent? = null
) : AnalyseReport, MediaCoverContract.MediaCoverPresenter<Data> {

    /**
     * The audio state provider is looked up from ServiceRegistry on first use and then shared by
     * every presenter instance, whatever its type parameters.
     */
    companion object {
        val audioComponentService by lazy {
            ServiceRegistry.getFirst(AudioStateProvider::class.java)
        }
    }
    /**
     * Observers are kept in insertion order; addObserver keeps each one only once, and onCreate
     * empties the list.
     */
    private val mObserverList = arrayListOf<Observer<ComponentEvent>>()

    final override fun getMObserverList(): ArrayList<Observer<ComponentEvent>> = mObserverList

    /**
     * Holds the last model passed to bind; it is null until the first bind, so onCreate, release
     * and setTitle may run with no model.
     */
    var model: Data? = null

    init {
        view.setVEnabled(false)
        view.setLocale(mConfig.mLocale)
    }

    override fun onResume() {
        onPause()
    }

    override fun onAction() {
        view.setVEnabled(true)
    }

    override fun onPause() {
    }

    override fun onDestroy() {
    }

    final override fun onStart() {
        view.onBind()
    }

    /**
     * The key is the runtime subclass name, so each concrete presenter reports under its own key.
     */
    final override fun getEventKey(): String = this::class.java.simpleName

    final override fun getExtras(): JsonObject = JsonObject()

    final override fun release() {
        // Runs only when the config has a page; the presenter must then implement
        // AudioPanelCallback and the view AudioPanelMarker, or the casts throw. The panel data and
        // article come from the stored model and are null if bind never ran.
        mConfig.page?.let { page ->
            audioComponentService.player.bindPanel(
                this as AudioPanelCallback,
                view as AudioPanelMarker,
                model?.audioPanelModel,
                model?.article,
                eventParamHelper,
                page as Fragment
            )
        }
    }

    override fun onCreate() {
        // Clearing first drops any observers that were added before onCreate.
        mObserverList.clear()
        // The minimal binding passes only the stored model's article, which is null if bind has
        // not run yet.
        mConfig.page?.let { page ->
            audioComponentService.player.bindPanelMinimal(
                this as AudioPanelCallback,
                view as AudioPanelMarker,
                model?.article,
                page as Fragment
            )
        }
    }

    final override fun removeObserver(observer: Observer<in ComponentEvent>) {
        mObserverList.remove(observer as Observer<ComponentEvent>)
    }

    fun notifyObservers(action: ComponentEvent) {
        mObserverList.forEach {
            it.onAction(action)
        }
    }

    final override fun addObserver(observer: Observer<in ComponentEvent>) {
        val o = observer as Observer<ComponentEvent>
        // The contains check uses equals, so adding an equal observer a second time does nothing.
        if (!mObserverList.contains(o)) {
            mObserverList.add(o)
        }
    }

    override fun bind(model: Data) {
        val start = System.currentTimeMillis()
        //进行View相关渲染
        this.view.bindData(model)
        mConfig.page?.let { page ->
            audioComponentService.player.bindPanelSwapped(
                this as AudioPanelCallback,
                view as AudioPanelMarker,
                model.audioPanelModel,
                eventParamHelper,
                model.article,
                page as Fragment
            )
        }

        // The time covers both view rendering and panel binding; for example, a start of 1000 and
        // an end of 1012 gives 12 ms, logged under "refresh".
        val timeUsed = System.currentTimeMillis() - start
        // The event is logged only when both analyseParam and eventReporter are set.
        if (analyseParam != null) {
            eventReporter?.logEvent(analyseParam, this, "refresh", timeUsed)
        }

        // The model is stored last, so during view.bindData this.model still holds the previous
        // model, or null.
        this.model = model
    }

    final override fun bind(model: Data, payLoad: Any?) {
        val start = System.currentTimeMillis()
        //进行View相关渲染
        this.view.bindData(model, payLoad)
        mConfig.page?.let { page ->
            audioComponentService.player.bindPanelSwapped(
                this as AudioPanelCallback,
                view as AudioPanelMarker,
                model.audioPanelModel,
                eventParamHelper,
                model.article,
                page as Fragment
            )
        }

        val timeUsed = System.currentTimeMillis() - start
        if (analyseParam != null) {
            // This follows the same flow as bind(model), but payLoad is forwarded to the view and
            // the timing is tagged "refresh_payload".
            eventReporter?.logEvent(analyseParam, this, "refresh_payload", timeUsed)
        }
        this.model = model
    }

    override fun setTitle(section: String?) {
        // Opens the detail from the stored model with a "section" parameter added, then sends a
        // VisibilityEvent to every observer.
        model.openDetailFromMediaCover(view.getCtx(), eventParamHelper) {
            withParam("section", section)
        }
        notifyObservers(VisibilityEvent())
    }

    override fun setActionText(text: String?, playJob: () -> Unit) {
        // do nothing
    }
}
