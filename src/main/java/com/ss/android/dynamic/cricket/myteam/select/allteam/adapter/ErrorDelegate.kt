/*
 * Binds the error row shown when loading teams fails. On each bind it sets a 64 dp top margin on
 * the row, makes it visible, wires the retry button to presenter.loadTeams(), and picks the tip
 * text from the ErrorItem's exception type. The retry tap is the only path from this row back to
 * the presenter.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.ss.android.dynamic.cricket.myteam.select.allteam.presenter.TeamListPresenterContract
import com.ss.android.uilib.blur.ScreenUtils

class ErrorDelegate(var presenter: TeamListPresenterContract) : BaseMyTeamDelegate<Any, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ErrorViewHolder(inflater, parent)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, baseItem: Any) {
        val viewHolderError = viewHolder as ErrorViewHolder
        val itemError = baseItem as ErrorItem
        val exception = itemError.exception

        val itemModel = presenter

        viewHolderError.itemView.apply {
            // Margins exist only on RecyclerView.LayoutParams, so other param types are left as
            // they are; dpToPx's result is truncated to whole pixels by toInt().
            val layoutParams = this.layoutParams
            if (layoutParams is RecyclerView.LayoutParams) {
                layoutParams.topMargin = ScreenUtils.dpToPx(context, 64).toInt()
            }
            visibility = View.VISIBLE
            (findViewById<View>(R.id.ss_retry_btn) as TextView).setOnClickListener {
                itemModel.loadTeams()
            }
            // Both branches show the retry button and differ only in the tip string; a null
            // exception is not a CustomNetworkUnavailableException, so it takes the else branch.
            if (exception is CustomNetworkUnavailableException) {
                (findViewById<View>(R.id.ss_retry_tip) as TextView).setText(R.string.avg)
                (findViewById<View>(R.id.ss_retry_btn) as TextView).visibility = View.VISIBLE
            } else {
                (findViewById<View>(R.id.ss_retry_tip) as TextView).setText(R.string.avj)
                (findViewById<View>(R.id.ss_retry_btn) as TextView).visibility = View.VISIBLE
            }
        }
    }
}
