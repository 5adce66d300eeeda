package com.ss.android.buzz.comment.detail.adapter

import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder

/**
 * A row binder of the comment detail list that takes any item and any holder; each delegate casts
 * them to the ones it registers for.
 */
abstract class ItemDelegate : ItemViewBinder<Any, RecyclerView.ViewHolder>()
