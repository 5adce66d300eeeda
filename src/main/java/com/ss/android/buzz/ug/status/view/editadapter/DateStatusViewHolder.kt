/*
 * Shows one date row: the date text plus an all-day label. Taps on the label post a
 * StatusItemSelection to the shared LiveData instead of changing the item directly.
 */
package com.ss.android.buzz.ug.status.view.editadapter

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.buzz.share.lite.R
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.ug.status.view.editmodel.DateStatusEditItem
import com.ss.android.buzz.ug.status.view.editmodel.StatusItemSelection
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.sz.*

class DateStatusViewHolder(
        itemView: View,
        val statusEditChange: MutableLiveData<StatusItemSelection>
) : FeedViewHolder<DateStatusEditItem>(itemView), LayoutContainer {

    // Returning itemView lets the synthetic accessors, such as all_day_select_text, find their
    // views inside this row.
    override val containerView: View?
        get() = itemView

    override fun bind(data: DateStatusEditItem) {
        status_edit_header_text.text = data.dateStr
        // The label tracks the selection, as a PAYLOAD_CHECKED update does; anything other than
        // true shows R.string.aws.
        all_day_select_text.text = BaseApplication.getInstance().getString(if (data.selected == true) R.string.aww else R.string.aws)
        all_day_select_text.setOnClickListener {
            // The requested state is true only when selected is false; true and null both request
            // false. Setting value needs the main thread, which is where click handlers run.
            statusEditChange.value = StatusItemSelection(data, (data.selected == false))
        }
    }
}
