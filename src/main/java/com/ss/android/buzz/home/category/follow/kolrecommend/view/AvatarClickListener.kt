/*
 * Handles a tap on a recommended user's avatar by handing that user's item to the binder's
 * presenter through addItem, the same call a tap on the whole card makes.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.View
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.home.category.follow.kolrecommend.data.RecommendUserItem
import com.ss.android.buzz.live.LiveService2

class AvatarClickListener(
    private val binder: KOLItemBinder,
    private val item: RecommendUserItem
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (item.user.hasLiveRoom()) {
            val liveService = ServiceRegistry.getFirst(LiveService2::class.java)
        }

        binder.presenter.addItem(item)
    }
}
