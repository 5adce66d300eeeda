/*
 * Holder for a user row that also keeps the follow controller built for it.
 */
package com.ss.android.buzz.notificationinteract.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.component.follow.FollowContract

class UserViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    BaseViewHolder(inflater.inflate(R.layout.f3, parent, false)) {

    /**
     * Set on every bind, and null until the first bind.
     */
    var followController: FollowContract.FollowPresenter? = null

}
