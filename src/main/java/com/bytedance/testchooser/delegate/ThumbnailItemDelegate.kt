/*
 * Binds media entries shown as video thumbnails, creating one VideoItemViewHolder per cell. It
 * follows the same flow as the grid binder: empty payloads cause a full bind, and otherwise
 * payloads are flattened and de-duplicated. Only two payloads get a partial update here. The path
 * and selected payloads, like any other value, lead to a full bind.
 */
package com.bytedance.testchooser.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.testchooser.GridListener
import com.bytedance.testchooser.adapter.VideoItemViewHolder
import com.bytedance.testchooser.model.MediaInfoViewEntity
import com.bytedance.testchooser.utils.MediaDiffCallback
import com.bytedance.testchooser.viewmodel.TestChooserViewModel
import com.ss.android.uilib.base.page.BaseDialogFragment
import me.drakeet.multitype.ItemViewBinder

class ThumbnailItemDelegate(
    private val fragment: BaseDialogFragment,
    private val mMediaChooserViewModel: TestChooserViewModel,
    private val gridListener: GridListener,
) : ItemViewBinder<MediaInfoViewEntity, VideoItemViewHolder>() {
    override fun onBindViewHolder(viewHolder: VideoItemViewHolder, mediaInfo: MediaInfoViewEntity) {
        // The holder's current adapter position is read at bind time and passed along with the
        // entry.
        viewHolder.bind(mediaInfo, viewHolder.adapterPosition)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VideoItemViewHolder {
        return VideoItemViewHolder(
            fragment,
            gridListener,
            mMediaChooserViewModel,
            parent
        )
    }

    override fun onBindViewHolder(
        holder: VideoItemViewHolder,
        item: MediaInfoViewEntity,
        payloads: MutableList<Any>
    ) {
        // An empty payload list is RecyclerView's request for a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item)
        } else {
            // A lone payload is wrapped in a one-item iterable and a collection payload is used as
            // it is. toSet then makes sure each distinct value is handled only once.
            payloads.flatMap {
                if (it is Collection<*>) {
                    it
                } else {
                    ThumbnailSingleIterable(it)
                }
            }.toSet().forEach {
                when (it) {
                    MediaDiffCallback.PAYLOAD_FLAGS -> {
                        // Unlike the grid binder, a flags change here only updates the select
                        // status and does no full bind first.
                        holder.updateSelectStatus(item.selectStatus)
                    }
                    MediaDiffCallback.PAYLOAD_ENABLED -> {
                        holder.updateOverCountVisibility(item.selectStatus)
                    }
                    else -> {
                        // This branch also covers PAYLOAD_PATH and PAYLOAD_SELECTED, which have no
                        // partial update in this binder.
                        onBindViewHolder(holder, item)
                    }
                }
            }
        }
    }

    // Wraps a single payload so it can be flattened together with collection payloads.
    private class ThumbnailSingleIterable<T> constructor(private val value: T?) : Iterable<Any?> {
        /**
         * hasNext returns true only on its first call, because index is compared to 0 before being
         * incremented, so the iterator yields the value once.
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
