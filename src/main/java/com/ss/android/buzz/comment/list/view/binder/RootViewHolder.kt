/*
 * Holder that exposes its root view as rootView, the same view as itemView.
 */
package com.ss.android.buzz.comment.list.view.binder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class RootViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
