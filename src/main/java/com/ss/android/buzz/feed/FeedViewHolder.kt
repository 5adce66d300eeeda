/*
 * Base RecyclerView holder: subclasses implement bind for data of type D and may override the
 * attach, detach and recycle hooks, which default to no-ops.
 */
package com.ss.android.buzz.feed

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class FeedViewHolder<D>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open val context: Context = itemView.context

    open var tag: String? = null

    /**
     * 更新视图，绑定数据到页面上
     * @param data 数据
     */
    abstract fun bind(data: D)

    open fun onAttach() = Unit

    open fun onDetach() = Unit

    open fun onRecycle() = Unit

    override fun toString(): String {
        // Prints "null" in the middle when tag is unset.
        return "${this::class.java.simpleName}_${tag}_${super.toString()}"
    }
}
