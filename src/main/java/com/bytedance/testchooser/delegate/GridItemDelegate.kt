/*
 * Binds media entries to grid cells, creating one GridMediaViewHolder per cell from the fragment,
 * the grid listener and the view model. A plain bind hands the entry and the holder's current
 * adapter position to the holder. A bind with payloads runs only the partial update that each
 * distinct payload names, and unknown payloads fall back to a full bind. A payload may arrive as a
 * single value or as a collection, so payloads are flattened and de-duplicated before they are
 * handled.
 */
package com.bytedance.testchooser.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.testchooser.GridListener
import com.bytedance.testchooser.adapter.GridMediaViewHolder
import com.bytedance.testchooser.model.MediaInfoViewEntity
import com.bytedance.testchooser.utils.MediaDiffCallback
import com.bytedance.testchooser.viewmodel.TestChooserViewModel
import com.ss.android.uilib.base.page.BaseDialogFragment
import me.drakeet.multitype.ItemViewBinder

class GridItemDelegate(
    private val context: BaseDialogFragment,
    private val mMediaChooserViewModel: TestChooserViewModel,
    private val gridListener: GridListener,
) : ItemViewBinder<MediaInfoViewEntity, GridMediaViewHolder>() {

    /**
     * The position is read from the holder at bind time instead of being passed in by the adapter.
     */
    override fun onBindViewHolder(viewHolder: GridMediaViewHolder, mediaInfo: MediaInfoViewEntity) {
        viewHolder.bind(mediaInfo, viewHolder.adapterPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GridMediaViewHolder {
        return GridMediaViewHolder(
            context,
            gridListener,
            mMediaChooserViewModel,
            parent
        )
    }

    override fun onBindViewHolder(
        holder: GridMediaViewHolder,
        item: MediaInfoViewEntity,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means RecyclerView asked for a full bind, so the two-argument
        // overload does all the work.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item)
        } else {
            // Example: payloads [PAYLOAD_PATH, [PAYLOAD_PATH, PAYLOAD_ENABLED]] flatten to [PATH,
            // PATH, ENABLED], and toSet leaves {PATH, ENABLED}. So updateGifLabel runs once and
            // updateOverCountVisibility runs once.
            payloads.flatMap {
                if (it is Collection<*>) {
                    it
                } else {
                    GridSingleIterable(it)
                }
            }.toSet().forEach {
                when (it) {
                    // A flags change does a full bind and then also applies the entry's select
                    // status.
                    MediaDiffCallback.PAYLOAD_FLAGS -> {
                        onBindViewHolder(holder, item)
                        holder.updateSelectStatus(item.selectStatus)
                    }
                    MediaDiffCallback.PAYLOAD_PATH -> {
                        holder.updateGifLabel(item.mediaInfo)
                    }
                    MediaDiffCallback.PAYLOAD_ENABLED -> {
                        holder.updateOverCountVisibility(item.selectStatus)
                    }
                    MediaDiffCallback.PAYLOAD_SELECTED -> {
                        holder.updateOverOption(item.mediaInfo)
                    }
                    else -> {
                        // Each distinct unknown payload causes its own full bind, so two different
                        // unknown values bind the cell twice.
                        onBindViewHolder(holder, item)
                    }
                }
            }
        }
    }

    // Wraps a single payload so it can be flattened together with collection payloads.
    private class GridSingleIterable<T> constructor(private val value: T?) : Iterable<Any?> {
        /**
         * Yields the value exactly once. The first hasNext sees index 0 and returns true, while
         * the post-increment moves index to 1, so every later call returns false. next does not
         * check the index.
         */
        override fun iterator(): Iterator<T?> {
            return object : Iterator<T?> {
                var index: Int = 0
                override fun hasNext(): Boolean {
                    return index++ == 0
                }

                override fun next(): T? = value
            }
        }
    }
}
