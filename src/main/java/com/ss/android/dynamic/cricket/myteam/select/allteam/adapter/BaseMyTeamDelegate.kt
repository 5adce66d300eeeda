/*
 * Shared base for this list's MultiType item binders; it adds nothing to ItemViewBinder.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder

abstract class BaseMyTeamDelegate<T : Any, VH : RecyclerView.ViewHolder> : ItemViewBinder<T, VH>()
