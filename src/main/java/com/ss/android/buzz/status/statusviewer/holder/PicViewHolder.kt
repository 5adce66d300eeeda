/*
 * Holder for one status picture. A full bind loads the local file into a rounded image, shows or
 * hides the download button and its background, and sets a click that opens the status viewer with
 * this item. The partial bind used for payload refreshes only redoes the button visibility. A
 * change in download state therefore does not reload the image.
 */
package com.ss.android.buzz.status.statusviewer.holder

import android.view.View
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.ug.status.event.StatusReporter
import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.extensions.LayoutContainer
import java.io.File

class PicViewHolder(
    rootView: View,
    eventParamHelper: EventParams
) : StatusViewHolder(rootView, eventParamHelper), LayoutContainer {
    override fun bind(item: StatusDataInfo) {
        // INVISIBLE keeps the button's layout space, unlike GONE, so the card does not shift when
        // hasDownloaded changes.
        itemView.findViewById<SSImageView>(R.id.status_item_download_btn)!!.visibility =
            if (item.hasDownloaded) View.INVISIBLE else View.VISIBLE
        itemView.findViewById<SSImageView>(R.id.status_item_download_btn_bg)!!.visibility =
            if (item.hasDownloaded) View.INVISIBLE else View.VISIBLE
    }

    override fun bindData(data: Any) {
        val info = data as StatusDataInfo
        // The corner radius is 4 dp converted to pixels for the current screen, and the image is
        // read from absolutePath on disk.
        itemView.findViewById<SSImageView>(R.id.status_item_pic)!!
            .roundedCorners(ScreenUtils.dpToPx(4))
            .loadFile(File(info.absolutePath))
        itemView.findViewById<SSImageView>(R.id.status_item_download_btn)!!.visibility =
            if (info.hasDownloaded) View.INVISIBLE else View.VISIBLE
        itemView.findViewById<SSImageView>(R.id.status_item_download_btn_bg)!!.visibility =
            if (info.hasDownloaded) View.INVISIBLE else View.VISIBLE
        // The listener captures this bind's info, so each full rebind replaces it with the current
        // item.
        itemView.findViewById<SSImageView>(R.id.status_item_pic)!!.setOnClickListener {
            SmartRouter.buildRoute(BaseApplication.getInstance(), "//buzz/status_viewer")
                .withParam("data", info).open()
            // The click is reported after the viewer route is opened.
            ServiceRegistry.getFirst(StatusReporter::class.java)
                .trackClickWithExtra("normal", "content")
        }
    }

    override val containerView: View?
        get() = itemView
}
