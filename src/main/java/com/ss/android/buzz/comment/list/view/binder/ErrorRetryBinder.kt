/*
 * Renders the footer row shown when loading comments fails, using one inflated view that holds two
 * tip and retry-button pairs. item.handled picks the pair: the "first" pair with a 120 dp top
 * margin, or the plain pair with no margin, and the other pair is hidden. The exception type picks
 * the tip text and whether the button shows. Tapping a shown button calls onErrorRetryClick, which
 * the list's owner supplies.
 */
package com.ss.android.buzz.comment.list.view.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.CustomNetworkUnavailableException
import com.ss.android.buzz.comment.list.CommentListFooterErrorItem
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.network.ForbiddenException

class ErrorRetryBinder(private val onErrorRetryClick: () -> Unit) :
    me.drakeet.multitype.ItemViewBinder<CommentListFooterErrorItem, RootViewHolder>() {

    /**
     * Forwards any click to the binder's onErrorRetryClick.
     */
    class ErrorRetryClickListener(private val binder: ErrorRetryBinder) : View.OnClickListener {
        override fun onClick(v: View?) {
            binder.onErrorRetryClick()
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RootViewHolder {
        return RootViewHolder(inflater.inflate(R.layout.uw, parent, false))
    }

    override fun onBindViewHolder(holder: RootViewHolder, item: CommentListFooterErrorItem) {
        // A new listener is made on each bind and set on the visible button, replacing whatever an
        // earlier bind of this recycled holder left there.
        val onClickListener = ErrorRetryClickListener(this)
        // Set on every bind so a recycled view shows even if its visibility was changed before.
        holder.itemView.visibility = View.VISIBLE
        // Both branches set the margin, all four views' visibility and the tip text, because
        // holders are reused: a row bound with handled true and then false must drop the 120 dp
        // margin and the first pair. The cast relies on the parent giving
        // RecyclerView.LayoutParams to the view it inflated, and each !! throws if the layout
        // lacks that id.
        if (item.handled) {
            // Uses the "first" retry views, pushed down by a top margin
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin =
                ScreenUtils.dpToPx(holder.itemView.context, 120).toInt()
            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip_first)!!.visibility =
                View.VISIBLE
            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn_first)!!.visibility =
                View.VISIBLE

            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip)!!.visibility = View.GONE
            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn)!!.visibility = View.GONE

            // Only the tip text and the button's visibility depend on the exception, and any type
            // other than the two named falls to else.
            when (item.exception) {
                is CustomNetworkUnavailableException -> {
                    // In this branch the tip joins two string resources, kh followed by xc.
                    holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip_first)!!.text = holder.rootView.context.resources.getString(R.string.kh) + holder.rootView.context.resources.getString(R.string.xc)
                    holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn_first)!!.visibility =
                        View.VISIBLE
                }
                is ForbiddenException -> {
                    // ForbiddenException hides the button, so this row offers no retry.
                    holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip_first)!!.setText(R.string.iq)
                    holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn_first)!!.visibility =
                        View.GONE
                }
                else -> {
                    // The same join, with ki before xc.
                    holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip_first)!!.text = holder.rootView.context.resources.getString(R.string.ki) + holder.rootView.context.resources.getString(R.string.xc)
                    holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn_first)!!.visibility =
                        View.VISIBLE
                }
            }
            // Also set when the button is hidden for ForbiddenException, in which case it cannot
            // be tapped.
            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn_first)!!.setOnClickListener(onClickListener)
        } else {
            (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin = 0
            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip)!!.visibility = View.VISIBLE
            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn)!!.visibility = View.VISIBLE

            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip_first)!!.visibility = View.GONE
            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn_first)!!.visibility = View.GONE

            // The same three cases as the first pair, but each tip is a single string with no xc
            // appended.
            when (item.exception) {
                is CustomNetworkUnavailableException -> {
                    holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip)!!.setText(R.string.kh)
                    holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn)!!.visibility =
                        View.VISIBLE
                }
                is ForbiddenException -> {
                    holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip)!!.setText(R.string.iq)
                    holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn)!!.visibility =
                        View.GONE
                }
                else -> {
                    holder.itemView.findViewById<SSTextView>(R.id.ss_retry_tip)!!.setText(R.string.ki)
                    holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn)!!.visibility =
                        View.VISIBLE
                }
            }
            holder.itemView.findViewById<SSTextView>(R.id.ss_retry_btn)!!.setOnClickListener(onClickListener)
        }
    }
}
