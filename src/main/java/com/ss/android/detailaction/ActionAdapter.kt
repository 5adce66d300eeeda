/*
 * Adapts a list of ActionItem into a grid or row of action cells for BottomActionDialog. The
 * constructor copies the given list, onCreateViewHolder picks a layout and holder class from the
 * item's viewType, and onBindViewHolder forces the configured cell and label sizes before letting
 * the holder bind. Each cell view is tagged with its holder, so a click can find the item's
 * current position and pass the dialog, the view and that item to mListener.
 */
package com.ss.android.detailaction

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.uilib.ThrottledClickListener

internal class ActionAdapter(context: Context,
                             private var mListener: BottomActionDialog.ItemActionListener<ActionItem, BottomActionDialog>,
                             list: List<ActionItem>?,
                             private val dialog: BottomActionDialog,
                             private val itemSize: Int,
                             private val labelWidth: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater
    private val items: MutableList<ActionItem>
    val resources: Resources

    init {
        inflater = LayoutInflater.from(context)
        items = ArrayList()
        // The list is copied, so later changes to the caller's list do not reach the adapter; a
        // null or empty list leaves the adapter with no items.
        if (list != null && !list.isEmpty()) {
            items.addAll(list)
        }
        resources = context.resources
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val vh = viewHolder as BaseActionViewHolder

        // A position outside items skips binding entirely and leaves the holder's old content in
        // place.
        val item = if (position >= 0 && position < items.size) items[position] else null
        if (item == null) {
            return
        }

        val backgroundView = vh.backgroundView
        // Only a positive itemSize forces a size; zero or less keeps whatever size the layout
        // declares.
        if (itemSize > 0) {
            var lp: ViewGroup.LayoutParams? = backgroundView?.layoutParams
            // Params are rewritten only when they differ, because assigning layoutParams requests
            // a new layout; e.g. itemSize 48 with 40x48 params becomes 48x48, while 48x48 is left
            // alone.
            if (lp == null || lp.width != itemSize || lp.height != itemSize) {
                lp?.width = itemSize
                lp?.height = itemSize
                backgroundView?.layoutParams = lp
            }
        }
        val titleView: View? = vh.titleView
        // A positive labelWidth fixes only the title width, so its height stays as the layout
        // defines it.
        if (labelWidth > 0) {
            val lp: ViewGroup.LayoutParams? = titleView?.layoutParams
            if (lp == null || lp.width != labelWidth) {
                lp?.width = labelWidth
                titleView?.layoutParams = lp
            }
        }

        // isSelected lets state-list drawables in the cell show the item's selected flag.
        vh.itemView.isSelected = item.selected
        // The holder is stored as the view's tag so ItemClickListener can read its layoutPosition
        // when the view is clicked.
        vh.itemView.tag = vh
        vh.bind(item)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        var view: View? = null
        var vh: BaseActionViewHolder? = null
        // Types 0, 1, 2, 4 and 5 each have a layout; 1 and 2 share AnimatedActionViewHolder with
        // different layouts. Any other type leaves vh null, and the non-null assertion below then
        // throws.
        when (i) {
            0 -> {
                view = inflater.inflate(R.layout.mc, viewGroup, false)
                vh = ImageActionViewHolder(view)
            }
            1 -> {
                view = inflater.inflate(R.layout.md, viewGroup, false)
                vh = AnimatedActionViewHolder(view)
            }
            2 -> {
                view = inflater.inflate(R.layout.me, viewGroup, false)
                vh = AnimatedActionViewHolder(view)
            }
            4 -> {
                view = inflater.inflate(R.layout.mb, viewGroup, false)
                vh = InitialIconViewHolder(view)
            }
            5 -> {
                view = inflater.inflate(R.layout.mf, viewGroup, false)
                vh = GuideTitleViewHolder(view)
            }
        }
        if (view != null) {
            view.setOnClickListener(ItemClickListener())
        }
        return vh!!
    }

    private inner class ItemClickListener : ThrottledClickListener(350) {
        override fun onThrottledClick(v: View) {
            val tag = v.tag
            if (tag is RecyclerView.ViewHolder) {
                // layoutPosition is read at click time rather than captured at bind time, because
                // holders are reused for other positions.
                val index = tag.layoutPosition
                mListener.onItemAction(dialog, v, items[index])
            }
        }
    }

    companion object
}
