/*
 * Feeds a RecyclerView with status cards. updateCards puts a MoreCard in front of any non-empty
 * list and stores it in cards. It then hands a second copy to the view model, whose calculated
 * diff is dispatched to this adapter. getItemViewType reads each card's type, and
 * onCreateViewHolder maps 1001 to the "more" layout and every other type to the picture layout.
 * Both bind paths cast the holder to StatusViewHolder. A payload bind re-runs bind only for
 * BaseCard.PAYLOAD.
 */
package com.ss.android.buzz.status.statusviewer.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.status.statusviewer.card.BaseCard
import com.ss.android.buzz.status.statusviewer.card.MoreCard
import com.ss.android.buzz.status.statusviewer.holder.MoreViewHolder
import com.ss.android.buzz.status.statusviewer.holder.PicViewHolder
import com.ss.android.buzz.status.statusviewer.holder.StatusViewHolder
import com.ss.android.buzz.status.statusviewer.viewmodel.StatusViewerViewModel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.flatAndToSetPayload

class StatusViewerAdapter(var eventParamHelper: EventParams) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The list currently shown; positions from getItemViewType and both bind methods index into
     * it, and updateCards replaces it as a whole.
     */
    var cards: List<BaseCard> = ArrayList()

    /**
     * Computes the diff between card lists that updateCards dispatches to this adapter.
     */
    val cardManager = StatusViewerViewModel()

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun getItemViewType(position: Int): Int {
        return cards[position].getViewType()
    }

    fun updateCards(cardList: List<BaseCard>) {
        this.cards = prependHeader(cardList)
        // cards is assigned before dispatching, so binds triggered by the dispatched updates read
        // the new list. prependHeader runs again, giving the view model its own list instance.
        cardManager.setData(prependHeader(cardList)).calculateDiff().dispatchUpdatesTo(this)
    }

    // A non-empty list gets the "more" entry in front of it
    private fun prependHeader(cards: List<BaseCard>) = if(cards.isNotEmpty()) ArrayList<BaseCard>().apply {
        // Example: a list of 3 picture cards becomes 4 entries with the MoreCard at position 0; an
        // empty list is returned unchanged, so no lone "more" entry appears.
        add(MoreCard())
        addAll(cards)
    } else cards

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // 1002 is the type PicCard reports and 1001 the type MoreCard reports.
            1002 -> {
                PicViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.lr_status_viewer,
                            parent,
                            false
                        ),
                    eventParamHelper
                )
            }
            1001 -> {
                MoreViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.lr_status_viewer_more,
                            parent,
                            false
                        ),
                    eventParamHelper
                )
            }
            else -> {
                // Any other view type falls back to the picture layout.
                PicViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.lr_status_viewer,
                            parent,
                            false
                        ),
                    eventParamHelper
                )
            }
        }
    }

    /**
     * The full bind passes the card's statusInfo; a holder that is not a StatusViewHolder throws
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StatusViewHolder).bindData(cards[position].statusInfo)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        (holder as StatusViewHolder)
        // RecyclerView's base implementation calls the two-argument onBindViewHolder, so a full
        // bindData runs on every call, with or without payloads.
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isEmpty()) {
            return
        }
        // Only BaseCard.PAYLOAD, which a card's getPayLoad adds when hasDownloaded flips, triggers
        // bind; other entries are ignored.
        payloads.flatAndToSetPayload().forEach { payLoad ->
            when (payLoad) {
                BaseCard.PAYLOAD -> {
                    holder.bind(cards[position].statusInfo)
                }
            }
        }
    }
}
