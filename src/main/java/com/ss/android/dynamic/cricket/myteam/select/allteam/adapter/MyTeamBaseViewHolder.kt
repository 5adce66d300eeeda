/*
 * Common base for this list's view holders; it adds nothing to RecyclerView.ViewHolder.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class MyTeamBaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
