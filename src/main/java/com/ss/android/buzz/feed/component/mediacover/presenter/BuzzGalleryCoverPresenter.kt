/*
 * Presents a gallery-style media cover in a feed item and sends taps to a detail page, a legacy
 * photo viewer or a newer media viewer. The constructor hooks the presenter into its view.
 * bindView caches the article by group id, picks a destination from the cover config and remote
 * flags, then notifies observers. For the newer viewer, a coroutine loads a media list off the
 * main thread into a companion-level cache shared by every instance, and opens the viewer only
 * when that list has items.
 */
package com.ss.android.buzz.feed.component.mediacover.presenter

import android.view.View
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.alvabex.touchtileimageview.ImageRectProvider
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzCoverEnv
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.extensions.openDetailFromMediaCover
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.component.action.VisibilityEvent
import com.ss.android.buzz.feed.component.mediacover.GalleryCoverContract
import com.ss.android.buzz.feed.component.mediacover.MediaCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.model.GalleryCoverModel
import com.ss.android.buzz.feed.component.mediacover.variants.AutoPlayCoverConfig
import com.ss.android.buzz.feed.lifecycle.IRecycleViewItemStateObserver
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback
import com.ss.android.buzz.photoviewer.PhotoViewerFragment
import com.ss.android.buzz.photoviewer.PhotoViewerFragment2
import com.ss.android.buzz.photoviewer.data.AlbumMediaItem
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.GsonProvider
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Keeps the constructor arguments in public fields under names specific to this presenter;
 * eventParamHelper, used below, comes from the base presenter.
 */
class BuzzGalleryCoverPresenter(view: GalleryCoverContract.GalleryCoverView, helper: EventParams,
    config: AutoPlayCoverConfig, recycleViewItemStateOwner: ItemStateCallback, viewHolderItemView: BuzzCoverEnv, feedAnalyseLogger: FeedAnalyseLogger?,
    analyseEvent: AnalyseEvent?) : MediaCoverPresenter<GalleryCoverModel, GalleryCoverContract.GalleryCoverPresenter, GalleryCoverContract.GalleryCoverView, AutoPlayCoverConfig>(view, config, helper, feedAnalyseLogger, analyseEvent), GalleryCoverContract.GalleryCoverPresenter {
    val statisticHelper: EventParams = helper
    val coverConfig = config
    val itemStateOwner = recycleViewItemStateOwner
    val viewHolderItemView = viewHolderItemView

    /**
     * Registers this instance with its view at construction, so the view's callbacks reach it.
     */
    init {
        view.setPresenter(this)
    }

    override fun getLifecycle(): ItemStateCallback {
        return itemStateOwner
    }

    override fun getStatisticTracker(): EventParams {
        return eventParamHelper
    }

    /**
     * Re-binds the current model to the view, and does nothing when no model is bound.
     */
    override fun onPause() {
        model?.let { view.bindData(it) }
    }

    override fun setProgress(width: Int) {
        view.setCoverWidth(width)
    }

    /**
     * Registers the observer on the shared item-state owner, keyed by this item's
     * viewHolderItemView.
     */
    fun addStateObserver(observer: IRecycleViewItemStateObserver) {
        itemStateOwner.registerObserver(viewHolderItemView, observer)
    }

    override fun setTitle(title: String?) {
        model?.article?.run {
        }
        super.setTitle(title)
        // After the base title handling, stores the article under its group id in RandomIdCache,
        // the same key the routes pass as extra_data.
        model?.article?.run {
            RandomIdCache.putById(model!!.article!!.groupId, model!!.article!!)
        }
    }

    fun showGalleryItem(articleModel: BuzzArticle, position: Int) {
        openMediaViewer(articleModel, position, true)
    }

    /**
     * Checks run in order: autoPlay covers open the viewer, and otherwise the photoViewerEnable
     * flag chooses between the viewer and the detail page. For example, autoPlay false with the
     * flag off goes to openDetailFromMediaCover. Nothing happens when no article is bound.
     */
    override fun bindView(view: View, position: Int) {
        model?.article?.run {
            RandomIdCache.putById(model!!.article!!.groupId, model!!.article!!)
            if (coverConfig.autoPlay) {
                showGalleryItem(this, position)
            } else if (BuzzModelConfig.photoViewerEnable.value) {
                showGalleryItem(this, position)
            } else {
                model.openDetailFromMediaCover(this@BuzzGalleryCoverPresenter.view.ctx, eventParamHelper) {}
            }
            // Observers get a VisibilityEvent after each tap-through, whichever destination was
            // chosen.
            notifyObservers(VisibilityEvent())
        }
    }

    fun openMediaViewer(articleModel: BuzzArticle, position: Int, isGoTo: Boolean) {
        // True takes the new media viewer path, which opens asynchronously; false takes the legacy
        // photo viewer route.
        var openMediaViewer = BuzzModelConfig.enableNewMediaViewer.value
        if (openMediaViewer == true) {
            // A static hook on the viewer fragment that maps an image index, cast to Int, back to
            // the cover's item view, so the viewer can find the on-screen view for that index.
            PhotoViewerFragment.sRectProvider = object : ImageRectProvider {
                override fun getTargetView(index: Any?): View? {
                    with(index as Int) {
                        return view.getItemView(this)
                    }
                }
            }
            buildFakeMediaListItem(articleModel, position, true)
        } else {
            if (openMediaViewer == false) {
                PhotoViewerFragment2.rectProvider = object : ImageRectProvider {
                    override fun getTargetView(index: Any?): View? {
                        with(index as Int) {
                            return view.getItemView(this)
                        }
                    }
                }
                // The legacy viewer gets the group id, the tapped position, the model's autoPlay
                // flag (false when there is no model) and the config's autoPlay flag.
                val route = SmartRouter.buildRoute(view.ctx, "//buzz/photoviewer")
                    .withParam("extra_data", articleModel.groupId).withParam("extra_positon", position)
                route.withParam("extra_action", model?.autoPlay ?: false)
                    .withParam("extra_from", coverConfig.autoPlay)
                    .withEventHelper(eventParamHelper).open()
            }
        }

    }

    // Loads the shared media list, then opens the media viewer when it is not empty.
    private fun buildFakeMediaListItem(articleModel: BuzzArticle, position: Int, isGoTo: Boolean) {

        // Runs on the main dispatcher so the routing happens there, while withContext moves the
        // request to the API dispatcher and suspends until it returns.
        GlobalScope.launch(ThreadPools.fastMainDispatcher) {
            withContext(ThreadPools.apiDispatcher) {
                val params = Gson().toJson(0)
                try {
                    val response = ServiceRegistry.getFirst(HttpClientApi::class.java).post("http://media.example/api/757/new_media_viewer/get_media_list", params, null)
                    // If the request or the parse throws, cachedMediaList keeps its previous
                    // value, either the empty initial list or an earlier result.
                    cachedMediaList = GsonProvider.getGson().fromJson(response, MediaListResponse::class.java)
                } catch (e: Exception) {
                }
            }
            // The viewer opens only when the list has at least one item, so a first load that
            // fails gives no navigation.
            if (cachedMediaList.allMediaItem.size > 0 && isGoTo) {
                SmartRouter.buildRoute(view.ctx, "//buzz/mediaviewer")
                    .withParam("extra_data", articleModel.groupId).withParam("extra_positon", position)
                    .withParam("extra_action", model?.autoPlay ?: false)
                    .withParam("extra_from", coverConfig.autoPlay)
                    .withEventHelper(eventParamHelper).open()
            }
        }
    }

    /**
     * Gson maps the response's data array onto allMediaItem.
     */
    class MediaListResponse(@SerializedName("data") val allMediaItem: ArrayList<AlbumMediaItem>)

    companion object {
        /**
         * Shared by all gallery presenters in the process. It starts empty and each successful
         * load replaces it.
         */
        var cachedMediaList: MediaListResponse = MediaListResponse(ArrayList())
    }
}
