package com.ss.android.application.article

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.application.article.share.ArticleShareDialog
import com.ss.android.application.article.share.callback.ShareListener
import com.ss.android.detailaction.ActionAdapter
import com.ss.android.detailaction.ActionItem
import com.ss.android.detailaction.BottomActionDialog
import com.ss.android.detailaction.PagePosition
import com.ss.android.detailaction.WrapHeightLinearLayoutManager
import com.ss.android.uilib.utils.UIUtils

class ArticleActionsDialog(context: Activity, hasBottomShareItem: Boolean, pagePosition: PagePosition, actionListener: BottomActionDialog.ItemActionListener<*, *>, mData: List<List<ActionItem>>) :
    ArticleShareDialog(context, hasBottomShareItem, pagePosition, actionListener, mData as MutableList<MutableList<ActionItem>>) {
     /**
      * Holds the list exactly as passed to the constructor.
      */
     var items2 = mData

    override fun initViews() {
        super.initViews()
        // Skipped when shareListener is null, so it must be assigned before the views are built.
        shareListener?.onInitViews(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyActionGroups()
    }

    var shareListener: ShareListener? = null

    /**
     * Layout manager and fixed size are set even for an empty list.
     */
    override fun bindItems(rv: RecyclerView, items: MutableList<out ActionItem>) {
        rv.layoutManager = WrapHeightLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rv.setHasFixedSize(true)
        // An empty list hides the view and leaves no adapter attached.
        if (items.isEmpty()) {
            UIUtils.setViewVisibility(rv, View.GONE)
        } else {
            rv.adapter = ActionAdapter(context, mListener, items, this, columnCount, extraPadding)
        }
    }

}
