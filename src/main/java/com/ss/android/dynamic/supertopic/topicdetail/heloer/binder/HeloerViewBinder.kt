/*
 * Binds UserAction2 rows to HeloerView instances that are built in code rather than inflated. Each
 * view receives the user type, typeface and event parameters that were fixed when the binder was
 * constructed.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.binder

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.UserAction2
import com.ss.android.dynamic.supertopic.topicdetail.heloer.view.HeloerView
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.ItemViewBinder

class HeloerViewBinder(
    private val userType: String,
    private val typeface: Typeface,
    private val eventParamsHelper: EventParams
): ItemViewBinder<UserAction2, HeloerViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HeloerViewHolder {
        return HeloerViewHolder(HeloerView(inflater.context))
    }

    override fun onBindViewHolder(holder: HeloerViewHolder, item: UserAction2) {
        // The same three binder-wide values go to every row and only the item changes; the final
        // argument is always false here.
        holder.root.bind(item, userType, typeface, eventParamsHelper, false)
    }

}
