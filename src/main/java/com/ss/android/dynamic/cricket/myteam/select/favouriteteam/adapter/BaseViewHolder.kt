/*
 * Common base type for the RecyclerView view holders of this screen.
 */
package com.ss.android.dynamic.cricket.myteam.select.favouriteteam.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(view: View): RecyclerView.ViewHolder(view)
