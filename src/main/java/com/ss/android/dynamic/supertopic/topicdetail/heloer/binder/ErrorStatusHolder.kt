/*
 * Holds the row view that ErrorStatusBinder casts and fills.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.binder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ErrorStatusHolder(val root: View): RecyclerView.ViewHolder(root) {
}
