/*
 * Links a RepostCommentView to a RepostListModel built for one item id. The model is given this
 * presenter, which passes item lists on to the view.
 */
package com.ss.android.buzz.repost.core

import com.bytedance.common.utility.NetworkClient
import com.ss.android.buzz.repost.model.RepostItem
import com.ss.android.buzz.repost.model.RepostListModel
import com.ss.android.utils.RequestContext

class RepostPresenter(val mView: RepostCommentView,
                      mClient: NetworkClient,
                      mRequestCtx: RequestContext,
                      itemId: Long, isLoggedIn: Boolean) {

  val repostModel = RepostListModel(
      this,
      itemId,
      mClient,
      mRequestCtx,
      isLoggedIn
  )

  fun loadMore(){
    // Continues from the model's current cursor with page size 50, unlike retry, which restarts at
    // cursor 0.
    repostModel.loadMore(repostModel.cursor, 50)
  }

  fun showItems(items: List<RepostItem>) {
    mView.showItems(items)
  }

}
