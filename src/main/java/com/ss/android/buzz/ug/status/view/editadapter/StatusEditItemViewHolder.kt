/*
 * Renders one status media row: a checkbox, a preview loaded from the item's file, a
 * video-duration or GIF badge, and a downloaded marker. Taps on the checkbox or the area around it
 * post a StatusEditChange to the shared LiveData. Taps on the preview open the status viewer route
 * with the item's path and data.
 */
package com.ss.android.buzz.ug.status.view.editadapter

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.ug.status.model.isGif
import com.ss.android.buzz.ug.status.model.isVideo
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditChange
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItem
import com.bytedance.router.SmartRouter
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.sy.*
import java.io.File

class StatusEditItemViewHolder(
        itemView: View,
        val statusEditChange: MutableLiveData<StatusEditChange>
) : FeedViewHolder<StatusEditItem>(itemView), LayoutContainer {

    override val containerView: View?
        get() = itemView

    override fun bind(data: StatusEditItem) {

        select_cb.isChecked = data.selected ?: false

        status_preview_img.loadFile(File(data.data.absolutePath))

        val listener = View.OnClickListener {
            // The requested state is true only when selected is false, so null requests false; the
            // item itself changes only once an observer acts on the request.
            statusEditChange.value = StatusEditChange((data.selected == false), data)
        }

        select_cb.setOnClickListener(listener)
        // The checkbox and the view around it share one listener, so a tap on either sends the
        // same request.
        select_cb_view.setOnClickListener(listener)

        // bindMediaInfo is public so that the adapter can rerun it alone for PAYLOAD_REFRESH.
        bindMediaInfo(data)
        status_preview_img.setOnClickListener(StatusPreviewClickListener(data))
    }

    fun bindMediaInfo(data: StatusEditItem) {
        if( data.data.isVideo()){
            media_info.visibility = View.VISIBLE
            // A video shows its millisecond field exactly as stored, and a GIF shows a fixed
            // label.
            media_info.text = data.data.millisecond
        }else if(data.data.isGif()){
            media_info.visibility = View.VISIBLE
            media_info.text = "GIF"
        }else{
            media_info.visibility = View.GONE
        }
        if (data.downloaded) {
            download_info.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift when the download state changes.
            download_info.visibility = View.INVISIBLE
        }
    }

    class StatusPreviewClickListener (private val data : StatusEditItem): View.OnClickListener {
        override fun onClick(v: View?) {
            SmartRouter.buildRoute(BaseApplication.getInstance(), "//buzz/status_viewer")
                    .withParam("path", data.data.absolutePath)
                    .withParam("data", data.data)
                    .open()
        }
    }
}
