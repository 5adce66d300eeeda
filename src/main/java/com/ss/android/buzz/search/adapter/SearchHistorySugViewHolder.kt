/*
 * View holder that exposes its row view as view to the suggestion delegate and listeners.
 */
package com.ss.android.buzz.search.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SearchHistorySugViewHolder(val view: View) : RecyclerView.ViewHolder(view)
