/*
 * Wraps a row's root view so binders can look up its children.
 */
package com.ss.android.buzz.topic.categorytab.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder (val rootView: View) : RecyclerView.ViewHolder(rootView)
