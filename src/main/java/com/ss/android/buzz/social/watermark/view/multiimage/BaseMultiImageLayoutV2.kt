/*
 * Gives multi-image watermark layouts a shared base: construction inflates the subclass's layout
 * into this ConstraintLayout, and child views are then fetched through a lazily built id cache.
 * bindGalleryCoverView suspends while every image key is loaded into a Drawable, then hands the
 * drawables to a new gallery cover presenter that binds and starts on the given view.
 */
package com.ss.android.buzz.social.watermark.view.multiimage

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.buzz.DefaultAction
import com.ss.android.buzz.feed.component.mediacover.model.GalleryCoverModel
import com.ss.android.buzz.feed.component.mediacover.presenter.BuzzGalleryCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.variants.AutoPlayCoverConfig
import com.ss.android.buzz.feed.component.mediacover.view.BuzzGalleryCoverView
import com.ss.android.buzz.feed.lifecycle.GlobalItemStateOwner
import com.ss.android.framework.image.manager.ImageLoadHelper.DrawableLoadListener
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.application.app.core.AppData
import com.ss.android.utils.context.ActivityStateUtils
import kotlinx.coroutines.CompletableDeferred

abstract class BaseMultiImageLayoutV2 constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var viewCache2: HashMap<Int, View?>? = null

    init {
        // getLayoutId runs during superclass construction, before subclass field initializers, so
        // implementations must not rely on subclass state.
        inflate(context, getLayoutId(), this)
    }

    abstract fun getLayoutId(): Int

    suspend fun bindGalleryCoverView(galleryView: BuzzGalleryCoverView, images: List<ImageCacheKey>?) {
        val coverDrawables = images?.map { key ->
            //协程异步
            val completeDeferred = CompletableDeferred<Drawable?>()
            // A destroyed activity completes the deferred with null at once, so no load starts and
            // mapNotNull later drops that image.
            if (ActivityStateUtils.isActivityDestroyed(context)) {
                completeDeferred.complete(null)
            } else {
                ImageLoaderServiceManager.getDefaultLoader().with(context)
                    .load(key)
                    .options(RequestOptions())
                    .into(DrawableLoadListener(completeDeferred))
                    .start()
            }
            // Every request starts inside map before any await, so loads run concurrently while
            // the next pass awaits them in key order; a null images list gives a null drawable
            // list.
            completeDeferred
        }?.mapNotNull {
            it.await()
        }
        val coverModel = GalleryCoverModel(
            0L,
            0L,
            null,
            coverUrls = null,
            coverImageCacheKeys = coverDrawables
        )
        BuzzGalleryCoverPresenter(
            view = galleryView,
            detailParam = EventParams(""),
            autoPlayConfig = AutoPlayCoverConfig(
                language = AppData.inst().locale,
                needDescription = true,
                scene = null
            ),
            stateCallback = GlobalItemStateOwner,
            coverActionDelegate = DefaultAction,
            launchLifecycleScope = null,
            mediaCoverMonitor = null
        ).let {
            // bind must come before start so the presenter has the model when it starts.
            it.bind(coverModel)
            it.start()
        }
    }

    open fun findCachedView(id: Int): View? {
        val viewCache = viewCache2 ?: HashMap<Int, View?>().also {
            viewCache2 = it
        }
        // A stored null counts as a miss, so a missing id is looked up again on each call.
        return viewCache[id] ?: findViewById<View?>(id).also { viewCache[id] = it }
    }
}
