/*
 * Abstract base that the team grid's item binders extend, adding nothing.
 */
package com.ss.android.dynamic.cricket.myteam.edit.adapter

import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder

abstract class BaseItemBinder<T, VH : RecyclerView.ViewHolder> : ItemViewBinder<T, VH>()
