/*
 * Extends ArticleShareDialog to show action items in horizontal rows. onCreate runs the parent
 * setup and then applyActionGroups. initViews lets shareListener bind the cancel button. bindItems
 * fills one RecyclerView with a list of items, or hides it when the list is empty.
 */
package com.ss.android.application.article

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.application.article.share.ArticleShareDialog
import com.ss.android.application.article.share.dialog.ShareDialogListener
import com.ss.android.detailaction.ActionAdapter
import com.ss.android.detailaction.ActionItem
import com.ss.android.detailaction.BottomActionDialog
import com.ss.android.detailaction.PagePosition
import com.ss.android.detailaction.WrapHeightLinearLayoutManager
import com.ss.android.uilib.blur.ScreenUtils

class ArticleActionsDialog(context: Activity, hasBottomShareItem: Boolean, pagePosition: PagePosition, actionListener: BottomActionDialog.ItemActionListener<*, *>, mData: List<List<ActionItem>>) :
    ArticleShareDialog(context, hasBottomShareItem, pagePosition, actionListener, mData as MutableList<MutableList<ActionItem>>) {
     var items2 = mData

    override fun initViews() {
        super.initViews()
        // If shareListener is still null here, the cancel button gets no binding from it, so the
        // listener must be set before initViews runs.
        shareListener?.bindCancelButton(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called only after the parent onCreate has finished.
        applyActionGroups()
    }

    var shareListener: ShareDialogListener? = null

    override fun bindItems(rv: RecyclerView, items: List<ActionItem>) {
        rv.layoutManager = WrapHeightLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rv.setHasFixedSize(true)
        // An empty row gets GONE instead of an empty adapter, so it takes no space; its layout
        // manager is still set above.
        if (items.isEmpty()) {
            ScreenUtils.setViewVisibility(rv, View.GONE)
        } else {
            rv.adapter = ActionAdapter(context, listener, items, this, getColumnCount(), getExtraPadding())
        }
    }

}
