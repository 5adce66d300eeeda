/*
 * Holds the inflated row for the failure state; the adapter attaches clicks to itemView.
 */
package com.ss.android.buzz.search.adapter.status

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.buzz.share.lite.R

class RetryStateViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.kd, parent, false)) {

}
