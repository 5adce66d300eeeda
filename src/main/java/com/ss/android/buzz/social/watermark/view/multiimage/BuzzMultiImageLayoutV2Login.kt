/*
 * Binds an ImageMaterial into a watermark layout with a header, footer, cover watermark image and
 * gallery cover. bindData switches to the fast main dispatcher and starts three async jobs, one
 * per area, then awaits each, so it returns only after the header, footer and gallery binds
 * finish. Child views come from this class's own id cache.
 */
package com.ss.android.buzz.social.watermark.view.multiimage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.feed.component.mediacover.view.BuzzGalleryCoverView
import com.ss.android.buzz.social.watermark.view.footer.WaterMarkFooterCallback
import com.ss.android.buzz.social.watermark.view.footer.WaterMarkFooterViewV2Login
import com.ss.android.buzz.social.watermark.view.header.BuzzShareUserHeaderLayout3
import com.ss.android.buzz.watermark.refactor.ImageMaterial
import com.ss.android.buzz.watermark.refactor.WatermarkBinder
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSImageView
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class BuzzMultiImageLayoutV2Login : BaseMultiImageLayoutV2, WatermarkBinder<ImageMaterial> {

    /**
     * Backing map for the overriding findCachedView, created on first lookup.
     */
    private var viewCache103: HashMap<Int, View?>? = null

    constructor(context: Context, attrs: AttributeSet? = null, defAttr: Int = 0) : super(
        context,
        attrs,
        defAttr
    )

    override suspend fun bindData(data: ImageMaterial) {
        // All three jobs share this dispatcher, so view work stays on the main thread and jobs
        // interleave only where a bind suspends, such as during gallery image loads.
        withContext(ThreadPools.fastMainDispatcher) {
            listOf(
                async {
                    (findCachedView(R.id.header) as BuzzShareUserHeaderLayout3).bindData(
                        data.header,
                        contentTime = data.content,
                        useRtlName = false,
                        showAuthorAndTime = data.showAuthor
                    )
                },
                async {
                    (findCachedView(R.id.footer) as WaterMarkFooterViewV2Login).bindData(
                        param = WaterMarkFooterCallback.WaterMarkFooterParams(
                            logId = data.title
                        ),
                        showAuthorAndTime = data.showAuthor
                    )
                },
                async {
                    (findCachedView(R.id.cover_water_mark_view) as SSImageView).let {
                        // Example: showAuthor true with showBorder false gives GONE; the watermark
                        // shows only when both are true.
                        it.visibility =
                            if (!data.showAuthor || !data.showBorder) View.GONE else View.VISIBLE
                    }
                    (findCachedView(R.id.cover_water_mark_view) as SSImageView).let {
                        it.alpha =
                            BuzzModelConfig.waterMarkStrategy.getValue().coverWatermarkAlpha
                    }
                    val galleryCoverView =
                        findCachedView(R.id.gallery_cover) as BuzzGalleryCoverView
                    galleryCoverView.let {
                        // Suspends until the gallery images load and the presenter starts.
                        bindGalleryCoverView(it, data.images)
                    }
                }
            ).forEach { it.await() }
        }
    }

    override fun findCachedView(id: Int): View? {
        val viewCache = viewCache103 ?: HashMap<Int, View?>().also {
            viewCache103 = it
        }
        // As in the base cache, a stored null triggers another findViewById.
        return viewCache[id] ?: findViewById<View?>(id).also { viewCache[id] = it }
    }

    /**
     * Called while the base constructor runs, so it returns a constant.
     */
    override fun getLayoutId(): Int = R.layout.iy
}
