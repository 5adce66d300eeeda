/*
 * Binds an error row. It casts the holder and item, makes the row, tip text and retry button
 * visible again, and sets the tip from the exception type. ForbiddenException hides the button;
 * any other type keeps it visible. Every bind attaches a click listener that hands the presenter
 * to ErrorViewHolder.ErrorRetryClickListener, so a click reaches presenter.onDestroy().
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.ss.android.dynamic.supertopic.listgroup.list.presenter.GroupListPresenter
import com.ss.android.utils.network.ForbiddenException

class ErrorItemBinder(var presenter: GroupListPresenter) : GroupListItemBinder<Any, RecyclerView.ViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        ErrorViewHolder(inflater, parent)

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, item: Any) {
        // Both casts throw ClassCastException if anything other than an ErrorViewHolder and an
        // ErrorItem3 reaches this binder; TopicListPresenter registers it for ErrorItem3 only.
        val errorViewHolder = viewHolder as ErrorViewHolder
        val model = item as ErrorItem3
        val error = model.error
        // Holders are recycled, so visibility and margin are set on every bind rather than
        // trusting whatever an earlier bind left behind.
        errorViewHolder.itemView.isVisible = true
        (errorViewHolder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = 0
        // Both views are reset to visible before the branch, because the ForbiddenException case
        // hides the button and a recycled holder would otherwise keep it hidden.
        errorViewHolder.itemView.findViewById<View>(R.id.ss_retry_tip)!!.isVisible = true
        errorViewHolder.itemView.findViewById<View>(R.id.ss_retry_btn)!!.isVisible = true
        // The type checks run in order, and any exception matching neither class falls through to
        // the generic message.
        when (error) {
            is CustomNetworkUnavailableException -> {
                errorViewHolder.itemView.findViewById<TextView>(R.id.ss_retry_tip)!!.setText(R.string.kh)
                errorViewHolder.itemView.findViewById<View>(R.id.ss_retry_btn)!!.isVisible = true
            }
            is ForbiddenException -> {
                errorViewHolder.itemView.findViewById<TextView>(R.id.ss_retry_tip)!!.setText(R.string.iq)
                errorViewHolder.itemView.findViewById<View>(R.id.ss_retry_btn)!!.isVisible = false
            }
            else -> {
                errorViewHolder.itemView.findViewById<TextView>(R.id.ss_retry_tip)!!.setText(R.string.ki)
                errorViewHolder.itemView.findViewById<View>(R.id.ss_retry_btn)!!.isVisible = true
            }
        }

        // A new listener is created on each bind and replaces the old one; in the
        // ForbiddenException case it sits on a hidden button.
        errorViewHolder.itemView.findViewById<View>(R.id.ss_retry_btn)!!
            .setOnClickListener(ErrorViewHolder.ErrorRetryClickListener(presenter))
    }

}
