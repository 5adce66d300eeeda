/*
 * Exposes its row as a typed HeloerView, so binders can call bind without casting.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.binder

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.supertopic.topicdetail.heloer.view.HeloerView

class HeloerViewHolder(val root: HeloerView): RecyclerView.ViewHolder(root) {
}
