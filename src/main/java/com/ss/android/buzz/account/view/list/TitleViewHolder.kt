/*
 * Plain holder for the title row's inflated view; binders read it through itemView.
 */
package com.ss.android.buzz.account.view.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view)
