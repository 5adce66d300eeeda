/*
 * Holds the row as a BuzzAccountItemView, so binders can call bindItem directly.
 */
package com.ss.android.buzz.account.view.list

import androidx.recyclerview.widget.RecyclerView

class PlatformViewHolder(val view: BuzzAccountItemView) : RecyclerView.ViewHolder(view)
