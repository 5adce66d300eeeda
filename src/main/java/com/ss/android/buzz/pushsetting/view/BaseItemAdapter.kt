/*
 * Lets each push settings row binder implement createViewHolder and bindViewHolder. The multitype
 * ItemViewBinder callbacks onCreateViewHolder and onBindViewHolder pass their arguments to these
 * two methods unchanged and return what they return.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder

/**
 * The binder of one kind of row of the push settings list.
 */
abstract class BaseItemAdapter<T : Any> : ItemViewBinder<T, RecyclerView.ViewHolder>() {
    abstract fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun bindViewHolder(holder: RecyclerView.ViewHolder, item: T)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        createViewHolder(inflater, parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: T) = bindViewHolder(holder, item)
}
