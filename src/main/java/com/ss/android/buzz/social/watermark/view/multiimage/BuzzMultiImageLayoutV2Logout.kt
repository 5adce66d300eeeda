/*
 * Fills a watermark card's header, footer, cover watermark and gallery views from an
 * ImageMaterial, with getLayoutId naming the layout resource. bindData is the only entry point. It
 * casts its argument and switches to ThreadPools.mainDispatcher. It then starts one async block
 * per region, and each block looks up its own child view by id.
 */
package com.ss.android.buzz.social.watermark.view.multiimage

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.feed.component.mediacover.view.BuzzGalleryCoverView
import com.ss.android.buzz.social.watermark.view.footer.WaterMarkFooterCallback
import com.ss.android.buzz.social.watermark.view.footer.WaterMarkFooterViewV2Logout
import com.ss.android.buzz.social.watermark.view.header.BuzzShareUserHeaderLayout3
import com.ss.android.buzz.watermark.refactor.ImageMaterial
import com.ss.android.buzz.watermark.refactor.WatermarkBinder
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSImageView
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class BuzzMultiImageLayoutV2Logout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMultiImageLayoutV2(context, attrs, defStyleAttr), WatermarkBinder {
    override fun getLayoutId(): Int {
        return R.layout.iz
    }

    // Header, footer and content are bound concurrently; returns once all three are done.
    override suspend fun bindData(data: Any) {
        // Throws ClassCastException for anything other than an ImageMaterial; after this line data
        // is smart-cast for the blocks below.
        data as ImageMaterial
        withContext(ThreadPools.mainDispatcher) {
            listOf(
                async {
                    findViewById<BuzzShareUserHeaderLayout3>(R.id.header)
                        .bindData(data.header, data.content, false, data.showAuthor)
                },
                async {
                    findViewById<WaterMarkFooterViewV2Logout>(R.id.footer)
                        .bindData(WaterMarkFooterCallback.WaterMarkFooterParams(data.title), data.showAuthor)
                },
                async {
                    // Shown only when both flags hold, e.g. showBorder true with showAuthor false
                    // gives GONE.
                    findViewById<SSImageView>(R.id.cover_water_mark_view)
                        .visibility = if (data.showBorder && data.showAuthor) View.VISIBLE else View.GONE

                    // Alpha is applied even when the view is GONE, so it is ready if later shown.
                    findViewById<SSImageView>(R.id.cover_water_mark_view)
                        .alpha = BuzzModelConfig.waterMarkStrategy.getConfig().coverWatermarkAlpha

                    bindGalleryCoverView(findViewById<BuzzGalleryCoverView>(R.id.gallery_cover), data.images)
                }).forEach {
                it.await()
            }
        }
    }
}
