/*
 * Binds DateStatusEditItem rows to DateStatusViewHolder views and hands each holder the shared
 * LiveData that its clicks write to. Diff payloads arrive as lists or single objects. They are
 * flattened and de-duplicated, so that PAYLOAD_CHECKED rewrites only the all-day label.
 */
package com.ss.android.buzz.ug.status.view.editadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import app.buzz.share.lite.R
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.ug.status.view.editmodel.DateStatusEditItem
import com.ss.android.buzz.ug.status.view.editmodel.StatusEditItemBase
import com.ss.android.buzz.ug.status.view.editmodel.StatusItemSelection
import kotlinx.android.synthetic.main.sz.*
import me.drakeet.multitype.ItemViewBinder

class DateStatusAdapter(
        val statusEditChange: MutableLiveData<StatusItemSelection>
) : ItemViewBinder<DateStatusEditItem, DateStatusViewHolder>() {

    override fun onBindViewHolder(viewHolder: DateStatusViewHolder, data: DateStatusEditItem) {
        viewHolder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DateStatusViewHolder {
        return DateStatusViewHolder(inflater.inflate(R.layout.sz, parent, false), statusEditChange)
    }

    /**
     * The super call goes to the two-argument onBindViewHolder in MultiType, so the row is fully
     * bound before the payloads are applied.
     */
    override fun onBindViewHolder(holder: DateStatusViewHolder, item: DateStatusEditItem, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, item, payloads)
        if( payloads.isNotEmpty()){
            // Flatten payloads that are collections, then drop duplicates
            val collection = ArrayList<Any?>()
            for (payload in payloads) {
                // getPayLoad returns a list, so it is spread into its elements, and any other
                // object is wrapped by SingleItemIterable as one element; e.g. [[PAYLOAD_CHECKED],
                // PAYLOAD_CHECKED] becomes [PAYLOAD_CHECKED, PAYLOAD_CHECKED].
                collection.addAll(if (payload is Collection<*>) payload else SingleItemIterable(payload))
            }
            // The payload markers are plain Any instances, so they match here only by identity;
            // after toSet, the example above leaves one PAYLOAD_CHECKED and the label is set once.
            collection.toSet().forEach {
                if(it == StatusEditItemBase.PAYLOAD_CHECKED) {
                    val selectCb = holder.all_day_select_text
                    // item.selected is the new state at this point, and null counts the same as
                    // false.
                    selectCb.text = if (item.selected == true) BaseApplication.getInstance().getString(R.string.aww) else BaseApplication.getInstance().getString(R.string.aws)
                }else if(it == StatusEditItemBase.PAYLOAD_REFRESH){

                }
            }
        }
    }
}
