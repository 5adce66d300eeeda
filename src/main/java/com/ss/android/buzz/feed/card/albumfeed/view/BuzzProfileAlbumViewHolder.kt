/*
 * Wraps the album card view as a feed view holder. It forwards each lifecycle callback to one of
 * the card's RequestStateCallback methods, and each bind to the card along with the option, the
 * shared EventParams and the current adapter position.
 */
package com.ss.android.buzz.feed.card.albumfeed.view

import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.card.albumfeed.BuzzProfileAlbumOption
import com.ss.android.buzz.feed.card.albumfeed.model.BuzzProfileAlbumItem
import com.ss.android.buzz.util.RequestStateCallback
import com.ss.android.framework.statistic.event2.EventParams

class BuzzProfileAlbumViewHolder(itemView: BuzzProfileAlbumCardView, val option: BuzzProfileAlbumOption, val paramHelper: EventParams) : FeedViewHolder<BuzzProfileAlbumItem>(itemView) {
  override fun onAttach() {
    (itemView as? RequestStateCallback)?.onRequestError()
  }

  override fun onDetach() {
    (itemView as? RequestStateCallback)?.onRequestStart()
  }

  override fun onRecycle() {
    (itemView as? RequestStateCallback)?.onRequestEnd()
  }

  /**
   * If itemView is not a BuzzProfileAlbumCardView, bind does nothing.
   */
  override fun bind(data: BuzzProfileAlbumItem) {
    (itemView as? BuzzProfileAlbumCardView)?.bind(data, option, paramHelper, adapterPosition)
  }
}
