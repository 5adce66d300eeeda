/*
 * Shows the emoji picker as a seven-column grid, matching the cell width the item delegate
 * computes. onCreateView inflates the layout. onViewCreated then loads the emoji config, registers
 * a delegate that forwards taps to listener, and fills the adapter from the cached emoji list.
 */
package com.ss.android.dynamic.publisher.emoji

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.dynamic.publisher.emoji.cache.EmojiCache
import com.ss.android.dynamic.publisher.emoji.model.EmojiItem
import com.ss.android.uilib.base.page.BaseFragment
import com.ss.android.utils.dipToPx

class EmojiFragment : BaseFragment() {

    /**
     * Must be set before onViewCreated runs, because the delegate receives it there and a later
     * assignment does not reach it.
     */
    var listener: EmojiSelectListener? = null
    private val adapter = SafeMultiTypeAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EmojiCache.loadConfig()
        // Without a context, no adapter, padding or layout manager is set and the grid stays
        // empty.
        context?.let { context ->
            adapter.register(EmojiItem::class.java, EmojiItemViewDelegate(context, listener))
            // toMutableList hands the adapter a new list rather than the cache's own list object.
            adapter.setItems(EmojiCache.emojiList.toMutableList())
            requireView().findViewById<RecyclerView>(R.id.emoji_recyclerview)!!.adapter = adapter
            requireView().findViewById<RecyclerView>(R.id.emoji_recyclerview)!!.setPadding(
                10.dipToPx(context).toInt(),
                12.dipToPx(context).toInt(),
                10.dipToPx(context).toInt(),
                10.dipToPx(context).toInt()
            )
            requireView().findViewById<RecyclerView>(R.id.emoji_recyclerview)!!.layoutManager =
                GridLayoutManager(
                    context,
                    7
                )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.n_, container, false)
    }
}
