/*
 * Common ItemViewBinder base for the team-list row delegates.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.view

import androidx.recyclerview.widget.RecyclerView

import me.drakeet.multitype.ItemViewBinder

abstract class BaseTeamItemDelegate<T, VH : RecyclerView.ViewHolder> : ItemViewBinder<T, VH>()
