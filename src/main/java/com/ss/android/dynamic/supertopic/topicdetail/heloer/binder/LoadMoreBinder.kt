/*
 * Renders the StatusLoading footer row, choosing between a loading state and a manual retry state
 * from the row's type and network availability. In the loading state, binding the row itself calls
 * the loadMore callback, so the fetch starts as soon as the footer is bound. Otherwise the
 * callback waits for a tap on tv3.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.topicdetail.heloer.model.StatusLoading
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.base.CircularProgressView
import me.drakeet.multitype.ItemViewBinder

class LoadMoreBinder(private val loadMore: () -> Unit): ItemViewBinder<StatusLoading, LoadMoreHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoadMoreHolder {
        return LoadMoreHolder(inflater.inflate(R.layout.ol, parent, false))
    }

    override fun onBindViewHolder(holder: LoadMoreHolder, item: StatusLoading) {
        // Both conditions must hold; type 0 with no network, or any nonzero type, falls to the
        // manual state.
        if (item.type == 0 && NetworkUtils.isNetworkAvailable(FrameworkGlobals.application)) {
            holder.root.findViewById<CircularProgressView>(R.id.ss_loading)!!.visibility = View.VISIBLE
            holder.root.findViewById<TextView>(R.id.tv1)!!.visibility = View.VISIBLE
            holder.root.findViewById<TextView>(R.id.tv2)!!.visibility = View.GONE
            holder.root.findViewById<TextView>(R.id.tv3)!!.visibility = View.GONE
            loadMore()
        } else {
            holder.root.findViewById<CircularProgressView>(R.id.ss_loading)!!.visibility = View.GONE
            holder.root.findViewById<TextView>(R.id.tv1)!!.visibility = View.GONE
            holder.root.findViewById<TextView>(R.id.tv2)!!.visibility = View.VISIBLE
            holder.root.findViewById<TextView>(R.id.tv3)!!.visibility = View.VISIBLE
            // The listener is set on every bind and replaces any listener from an earlier use of
            // this recycled view.
            holder.root.findViewById<TextView>(R.id.tv3)!!.setOnClickListener { loadMore() }
        }
    }
}
