/*
 * Holder for a subscribed user row, inflated unattached into parent.
 */
package com.ss.android.buzz.subscribelist.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.component.follow.FollowContract

class SubscribeUserViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    BaseViewHolder(inflater.inflate(R.layout.jh, parent, false)) {
    /**
     * Must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var followCard: FollowContract.FollowPresenter
}
