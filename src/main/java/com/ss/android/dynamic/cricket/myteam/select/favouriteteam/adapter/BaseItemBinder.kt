/*
 * Common base for the multitype binders of this screen; it requires a non-null item type.
 */
package com.ss.android.dynamic.cricket.myteam.select.favouriteteam.adapter

import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder

abstract class BaseItemBinder<T: Any, VH : RecyclerView.ViewHolder>:
    ItemViewBinder<T, VH>()
