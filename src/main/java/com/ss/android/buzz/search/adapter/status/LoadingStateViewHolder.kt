/*
 * Holds the inflated loading row; it has no fields because LoadingState carries no data.
 */
package com.ss.android.buzz.search.adapter.status

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.buzz.share.lite.R

class LoadingStateViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.kb, parent, false)) {

}
