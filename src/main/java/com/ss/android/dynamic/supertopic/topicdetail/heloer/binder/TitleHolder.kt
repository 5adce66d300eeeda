/*
 * Holds the inflated header view that HeaderItemBinder fills with a title.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.binder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TitleHolder(val root: View) : RecyclerView.ViewHolder(root) {
}
