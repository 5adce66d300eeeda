/*
 * Holds the footer view whose children LoadMoreBinder toggles by id.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.binder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class LoadMoreHolder(val root: View): RecyclerView.ViewHolder(root) {
}
