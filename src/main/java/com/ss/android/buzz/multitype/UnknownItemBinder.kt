/*
 * Provides the view for items bound by UnknownItemBinder, which SafeMultiTypeAdapter registers for
 * Any. The layout comes from AppHost's channel check, and a beta build labels the row with the
 * item's class name. Other builds bind nothing. A holder of the wrong type is reported as an
 * IllegalArgumentException rather than thrown.
 */
package com.ss.android.buzz.multitype

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.buzz.share.lite.R

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.utils.AppHost
import com.ss.android.utils.ExceptionReporter

import me.drakeet.multitype.ItemViewBinder

/**
 * Fallback binder for items that have no registered binder.
 */
class UnknownItemBinder : ItemViewBinder<Any, RecyclerView.ViewHolder>() {

    /**
     * Beta builds inflate R.layout.rw and all others R.layout.rv, always unattached to the parent,
     * wrapped in ItemViewHolder.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val appHost = ServiceRegistry.getFirst(AppHost::class.java)
        val view = if (appHost.isBetaChannel()) {
            inflater.inflate(R.layout.rw, parent, false)
        } else {
            inflater.inflate(R.layout.rv, parent, false)
        }
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        // The exception is only reported, so binding goes on with whatever holder was passed in.
        if (holder !is ItemViewHolder) {
            val exception = IllegalArgumentException("wrong view holder type: $holder\nfor item: $item")
            ServiceRegistry.getFirst(AppHost::class.java)
            ExceptionReporter.report(exception)
        }
        val appHost = ServiceRegistry.getFirst(AppHost::class.java)
        if (appHost.isBetaChannel()) {
            // Beta builds show the unbound item's class name
            val className = item.javaClass.simpleName
            holder.itemView.findViewById<TextView>(R.id.holder_view)?.let {
                // The safe call skips layouts without a holder_view TextView; the text is
                // R.string.vh formatted with 0 and the class name.
                it.text = holder.itemView.resources.getString(R.string.vh, 0, className)
            }
        }
    }

}
