/*
 * View holder for an error row, inflated from R.layout.t9, that keeps the retry callback passed
 * in. RetryClickListener fetches that callback from the holder on each click and runs it.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseViewHolder

class MyGroupsRetryViewHolder(
    inflater: LayoutInflater,
    parent: ViewGroup,
    val retryAction: () -> Unit
) : BaseViewHolder(inflater.inflate(R.layout.t9, parent, false)) {

    class RetryClickListener(private val holder: MyGroupsRetryViewHolder) :
        View.OnClickListener {

        override fun onClick(v: View) {
            holder.retryAction.invoke()
        }
    }
}
