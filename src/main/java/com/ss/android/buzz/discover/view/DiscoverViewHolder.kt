/*
 * Minimal holder that exposes its root view as rootView.
 */
package com.ss.android.buzz.discover.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DiscoverViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
