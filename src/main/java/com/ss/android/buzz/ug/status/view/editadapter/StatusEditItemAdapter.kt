/*
 * Binds StatusEditItem media rows to StatusEditItemViewHolder and applies diff payloads as partial
 * updates. PAYLOAD_CHECKED resets only the checkbox, while PAYLOAD_REFRESH redraws the media badge
 * and the download marker. SingleItemIterable, which DateStatusAdapter uses, lets a single payload
 * be treated as a collection of one.
 */
package com.ss.android.buzz.ug.status.view.editadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import app.buzz.share.lite.R
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditChange
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItem
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItemBase
import com.ss.android.utils.flatAndToSetPayload
import kotlinx.android.synthetic.main.sy.*
import me.drakeet.multitype.ItemViewBinder

class StatusEditItemAdapter(
        val statusEditChange: MutableLiveData<StatusEditChange>
) : ItemViewBinder<StatusEditItem, StatusEditItemViewHolder>() {

    override fun onBindViewHolder(viewHolder: StatusEditItemViewHolder, data: StatusEditItem) {
        viewHolder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StatusEditItemViewHolder {
        return StatusEditItemViewHolder(inflater.inflate(R.layout.sy, parent, false), statusEditChange)
    }

    override fun onBindViewHolder(holder: StatusEditItemViewHolder, item: StatusEditItem, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, item, payloads)
        if( payloads.isNotEmpty()){
            payloads.flatAndToSetPayload().forEach {
                if(it == StatusEditItemBase.PAYLOAD_CHECKED) {
                    val selectCb = holder.select_cb
                    // A null selection shows as unchecked.
                    selectCb.isChecked = item.selected ?: false
                }else if(it == StatusEditItemBase.PAYLOAD_REFRESH){
                    // Only bindMediaInfo runs again, so the preview image and the click listeners
                    // stay as the last full bind left them.
                    holder.bindMediaInfo(item)
                }
            }
        }
    }
}

/** Iterable that yields [item] exactly once. */
class SingleItemIterable<T>(private val item: T) : Iterable<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        private var count = 0

        // count is incremented after the comparison, so only the first call returns true and every
        // later call returns false; next does no check, so callers must ask hasNext first.
        override fun hasNext() = count++ == 0

        override fun next() = item
    }
}
