/*
 * Shows a list of buckets in a RecyclerView, one row per bucket with its name, its item count, a
 * cover image read from a local file when that file is valid, and a selection mark. `list` has to
 * be assigned before the adapter is first asked for its size. Every bound row gets a new click
 * listener that carries the holder and the bucket to the shared listener.
 */
package com.bytedance.testchooser.adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.uilib.blur.ScreenUtils
import com.bytedance.testchooser.BucketListener
import com.bytedance.testchooser.adapter.BucketViewHolder
import com.bytedance.testchooser.adapter.BucketViewHolder.BucketItemClickListener
import com.bytedance.testchooser.model.BucketInfo
import com.ss.android.utils.file.FileUtils2
import java.io.File

class BucketListAdapter(private val mListener: BucketListener) :
    RecyclerView.Adapter<BucketViewHolder>() {

    /**
     * This has to be set before getItemCount or onBindViewHolder runs, because reading a lateinit
     * property before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var list: List<BucketInfo>

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BucketViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.q4, parent, false)
        return BucketViewHolder(mListener, view)
    }

    override fun onBindViewHolder(holder: BucketViewHolder, position: Int) {
        val bucket = list[position]
        holder.titleText.text = bucket.name
        holder.countText.text = bucket.count.toString()

        val file = File(bucket.imgPath)
        // Without an available cover file, no cover is shown for this row; the selection mark and
        // click listener are still set.
        if (FileUtils2.isValidFile(file)) {
            ScreenUtils.setViewVisibility(holder.coverImage, View.VISIBLE)
            holder.coverImage.loadFile(file)
            // The tag holds the path of the cover that was loaded. The else branch clears the tag
            // so that a recycled holder does not keep the path from the row it showed before.
            holder.coverImage.tag = file.path.toString()
        } else {
            ScreenUtils.setViewVisibility(holder.coverImage, View.INVISIBLE)
            holder.coverImage.tag = null
        }
        // INVISIBLE keeps the space of the hidden icon, unlike GONE, so the row lays out the same
        // way whether or not the bucket is marked.
        if (bucket.visible) {
            ScreenUtils.setViewVisibility(holder.selectedIcon, View.VISIBLE)
        } else {
            ScreenUtils.setViewVisibility(holder.selectedIcon, View.INVISIBLE)
        }
        // A new listener is created on every bind so that a click reports the bucket this recycled
        // holder shows now, not one it showed earlier.
        holder.mItemView.setOnClickListener(
            BucketItemClickListener(
                holder,
                bucket
            )
        )
    }

}
