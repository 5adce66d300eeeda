/*
 * Shows the error and retry row for a LoadingItem. bind pushes the row down by a fixed top margin,
 * makes it visible, attaches a RetryClickListener that holds the item to the retry button, and
 * picks the tip text by network availability. The listener reaches the repost model through the
 * item's presenter. It then either reloads from the start or replaces the list with a status row.
 */
package com.ss.android.buzz.repost.core

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.repost.model.RepostItem
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.extensions.LayoutContainer
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ErrorViewHolder(itemView: View) :
    FeedViewHolder<RepostItem.LoadingItem>(itemView),
    LayoutContainer {
    override fun bind(data: RepostItem.LoadingItem) {
        // The cast requires the row to sit in a RecyclerView. 104 dp is converted to pixels for
        // the device density.
        val lp = (itemView.layoutParams as RecyclerView.LayoutParams)
        lp.topMargin = ScreenUtils.dpToPx(itemView.context, 104).toInt()
        itemView.visibility = View.VISIBLE
        itemView.findViewById<SSTextView>(R.id.ss_retry_btn)
            ?.setOnClickListener(RetryClickListener(data))
        // The tip is chosen on each bind, so it reflects network state when the row is bound, not
        // when the load failed.
        if (!NetworkUtils.isNetworkAvailable(itemView.context)) {
            itemView.findViewById<SSTextView>(R.id.ss_retry_tip)?.setText(R.string.avg)
        } else {
            itemView.findViewById<SSTextView>(R.id.ss_retry_tip)?.setText(R.string.avj)
        }

    }

    override fun onAttach() {

    }

    override fun onDetach() {
    }

    override val containerView: View
        get() = itemView

    class RetryClickListener(private val item: RepostItem.LoadingItem) : View.OnClickListener {

        override fun onClick(view: View) {
            val model = item.presenter.repostModel
            // Logged-in users reload from cursor 0 with page size 50 on the main dispatcher.
            // Everyone else gets the list replaced by a single StatusItem with code 1, which
            // EmptyViewHolder shows with its second message.
            if (model.isLoggedIn) {
                GlobalScope.launch(ThreadPools.fastMainDispatcher) {
                    model.loadMore(0, 50)
                }
            } else {
                model.presenter.showItems(listOf(
                    RepostItem.StatusItem(
                        1
                    )
                ))
            }
        }
    }
}
