/*
 * Holds the views of one bucket row, looking up the cover, title, count and selection icon once at
 * construction. Its nested click listener is built per bucket and passes that bucket to the
 * holder's BucketListener.
 */
package com.bytedance.testchooser.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.uilib.blur.ScreenUtils
import com.bytedance.testchooser.BucketListener
import com.bytedance.testchooser.model.BucketInfo
import com.ss.android.uilib.base.SSImageView

class BucketViewHolder(
    val mListener: BucketListener,
    val mItemView: View
) : RecyclerView.ViewHolder(mItemView) {
    /**
     * The !! makes construction throw if the layout lacks any of these ids.
     */
    var coverImage: SSImageView = mItemView.findViewById(R.id.iv_bucket_cover)!!
    var titleText: TextView = mItemView.findViewById(R.id.tv_bucket_title)!!
    var countText: TextView = mItemView.findViewById(R.id.tv_media_count)!!
    var selectedIcon: ImageView = mItemView.findViewById(R.id.iv_bucket_selected)!!

    /**
     * Keeps the holder and the bucket so that a click reaches the holder's mListener with the
     * bucket it was bound to.
     */
    class BucketItemClickListener(
        private val holder: BucketViewHolder,
        private val bucketInfo: BucketInfo
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            holder.mListener.onBucketClick(bucketInfo)
        }
    }

    init {
        // The selection icon starts INVISIBLE, which keeps its space in the row.
        ScreenUtils.setViewVisibility(selectedIcon, View.INVISIBLE)
    }
}
