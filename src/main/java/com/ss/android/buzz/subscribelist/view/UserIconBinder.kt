/*
 * Acts as a function on an SSLabelImageView: each call sets a drawable placeholder and then loads
 * the user's icon_url into the view.
 */
package com.ss.android.buzz.subscribelist.view

import app.buzz.share.lite.R
import com.ss.android.buzz.subscribelist.host.SubscribeItemHost
import com.ss.android.buzz.subscribelist.model.SubscribeUser
import com.ss.android.uilib.base.page.SSLabelImageView

class UserIconBinder(
    private val userInfo: SubscribeUser,
    private val item: UserItem,
    private val presenter: SubscribeItemHost
) : Function1<SSLabelImageView, Unit> {
    override fun invoke(imageView: SSLabelImageView) {
        imageView.placeholderRes(R.drawable.so)
            .loadModel(userInfo.icon_url)
    }
}
