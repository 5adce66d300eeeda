/*
 * Shows the share sheet as a list of horizontal rows, one row per group of action items passed to
 * the constructor. The outer adapter creates a row view for each group and calls bindItems on it.
 * bindItems lays the group out horizontally, hides the row when the group is empty and attaches
 * one shared spacing decoration. Opening the sheet reports a more-button click event, and
 * shareResultListener turns a one-click share result into a toast and a reported event.
 */
package com.ss.android.buzz.share

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.application.article.share.ArticleShareDialog
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.util.BooleanStringCallback
import com.ss.android.detailaction.ActionAdapter
import com.ss.android.detailaction.ActionItem
import com.ss.android.detailaction.BottomActionDialog
import com.ss.android.detailaction.PagePosition
import com.ss.android.detailaction.SpacingItemDecoration
import com.ss.android.detailaction.WrapHeightLinearLayoutManager
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.recyclerview.GridItemDecoration
import com.ss.android.utils.RequestContext
import kotlin.math.roundToInt

class ShareBottomDialog(
    context: Activity,
    usePageSource: Boolean,
    private val presenter: PagePosition?,
    listener: BottomActionDialog.ItemActionListener<*, *>?,
    data: MutableList<MutableList<ActionItem>>,
    private val eventParamHelper: EventParams,
    private val client: NetworkClient?,
    private val requestCtx: RequestContext
) : ArticleShareDialog(context, usePageSource, presenter, listener, data) {

    override val layoutId: Int = R.layout.ba

    /**
     * One instance is shared by every row, and bindItems looks for this exact object to tell
     * whether a row already carries it.
     */
    private val itemDecoration = SpacingItemDecoration(0, ScreenUtils.dpToPx(context, 6).roundToInt())

    /**
     * In the outer list each position is one group from items, bound through bindItems into the
     * row's own recycler view.
     */
    override val adapter: RecyclerView.Adapter<BottomActionDialog.ItemViewHolder> = object : RecyclerView.Adapter<BottomActionDialog.ItemViewHolder>() {
        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: BottomActionDialog.ItemViewHolder, pos: Int) {
            bindItems(holder.recyclerView, items[pos])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomActionDialog.ItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.a2, parent, false)

            return BottomActionDialog.ItemViewHolder(view)
        }
    }

    /**
     * Shows a success or failure toast. It then sets result, a fixed floating_window position and
     * the given error code on the shared event params before reporting the one-click share event.
     */
    private val shareResultListener: BooleanStringCallback = object: BooleanStringCallback {
        override fun onResult(result: Boolean, errorCode: String) {
            if (result) {
                ToastUtils.showTextRes(R.string.ms, Toast.LENGTH_SHORT)
                eventParamHelper.putString("result", "success", false)
            } else {
                ToastUtils.showTextRes(R.string.kg, Toast.LENGTH_SHORT)
                eventParamHelper.putString("result", "fail", false)
            }
            eventParamHelper.putString("one_click_share_position", "floating_window", false)
            eventParamHelper.putString("error_code", errorCode, false)
            EventReporter.report(BuzzStatEvents.OneClickShareEvent(eventParamHelper))
        }
    }

    /**
     * Closes the dialog after the parent's cancel handling has run.
     */
    override fun cancel() {
        super.cancel()
        dismiss()
    }

    /**
     * Returns 48dp converted to pixels and rounded, which is passed to each row's ActionAdapter
     * together with getExtraPadding.
     */
    override fun getColumnCount(): Int = ScreenUtils.dpToPx(context, 48f).roundToInt()

    override fun getExtraPadding(): Int = ScreenUtils.dpToPx(context, 60f).roundToInt()

    override fun initViews() {
        super.initViews()
        EventReporter.report(BuzzStatEvents.MoreButtonClickEvent())
        // Turns off nested scrolling for the dialog's list, so it does not pass scroll events to a
        // nested-scrolling parent.
        ViewCompat.setNestedScrollingEnabled(dialogRecyclerView, false)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration = GridItemDecoration(activity, R.drawable.a6q, 16, 16, false)

    override fun bindItems(recyclerView: RecyclerView, list: List<ActionItem>) {
        // The layout manager and the fixed-size flag are set on every bind, before the empty
        // check, so even rows that end up hidden get them.
        recyclerView.layoutManager = WrapHeightLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        // An empty group hides its row entirely rather than leaving a blank strip, and a later
        // non-empty bind makes the row visible again.
        if (list.isEmpty()) {
            ScreenUtils.setViewVisibility(recyclerView, View.GONE)
            return
        }
        ScreenUtils.setViewVisibility(recyclerView, View.VISIBLE)
        recyclerView.adapter = ActionAdapter(context, listener, list, this, getColumnCount(), getExtraPadding())
        // Add the spacing decoration only once per recycler view
        var finded = true
        if (recyclerView.itemDecorationCount > 0) {
            for (i in 0 until recyclerView.itemDecorationCount) {
                if (recyclerView.getItemDecorationAt(i) == itemDecoration) {
                    finded = false
                    break
                }
            }
        }
        if (finded) {
            recyclerView.addItemDecoration(itemDecoration)
        }
    }

}
