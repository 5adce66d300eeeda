/*
 * Handles a tap on a recommended user card by passing that user's item to the binder's presenter
 * through addItem.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.View
import com.ss.android.buzz.home.category.follow.kolrecommend.data.RecommendUserItem

class KOLItemClickListener(
    private val binder: KOLItemBinder,
    private val item: RecommendUserItem
) : View.OnClickListener {

    override fun onClick(v: View) {
        binder.presenter.addItem(item)
    }
}
