/*
 * Wraps a root view as a holder with no bound data.
 */
package com.ss.android.buzz.feed.cricketmatch.cricketmatchcard.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView)
