/*
 * Holds a viewfinder cell inflated from R.layout.q6 and exposes its hint text, icon and foreground
 * view. Its three nested classes each keep a reference to the holder and supply behaviour for it.
 * One is a click listener that forwards a MediaChooserVfType to VfListener, one is a hint listener
 * that shows a toast built from the configured pick count, and one is an image target that makes a
 * loaded drawable the cell background.
 */
package com.bytedance.testchooser.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.uilib.toast.ToastUtils
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.testchooser.MediaChooserResultDispatcher
import com.bytedance.testchooser.VfListener
import com.bytedance.testchooser.model.MediaChooserVfType
import com.bytedance.testchooser.viewmodel.TestChooserViewModel
import com.ss.android.buzz.resourcePreload.PreloadUri
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.target.DrawableTarget
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.page.BaseDialogFragment

class VfItemViewHolder(
    val fragment: BaseDialogFragment,
    val mediaChooserViewModel: TestChooserViewModel,
    val vfListener: VfListener,
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.q6, parent, false)
) {
    lateinit var tvHint: TextView
    lateinit var ivIcon: SSImageView
    lateinit var foreView: View
    /**
     * The placeholder image, given as a bundled asset path plus a remote source.
     */
    val placeholderImage = PreloadUri(
        "media_chooser/ic_camera_spaceholder.jpg",
        "http://p0.cdn.example/large/f05ec75896bc00245595.webp"
    )

    /**
     * Captured at construction, so the hint toast uses the pick count that was set when this
     * holder was created.
     */
    var chooserConfig: MediaChooserParams? = MediaChooserResultDispatcher.chooserOption

    init {
        tvHint = itemView.findViewById(R.id.txt_hint)!!
        ivIcon = itemView.findViewById(R.id.img_icon)!!
        foreView = itemView.findViewById(R.id.fore_view)!!
    }

    /**
     * Nested rather than inner, so it carries the holder as a field; interval is the throttle
     * window passed to ThrottledClickListener.
     */
    class VfClickListener(
        timeout: Long,
        interval: Long,
        val holder: VfItemViewHolder,
        val vfType: MediaChooserVfType
    ) : ThrottledClickListener(interval) {
        override fun onThrottledClick(v: View?) {
            if (v != null) holder.vfListener.onViewFinderClick(vfType)
        }
    }

    class VfHintClickListener(
        timeout: Long,
        interval: Long,
        val holder: VfItemViewHolder,
        val vfType: MediaChooserVfType
    ) : ThrottledClickListener(interval) {
        /**
         * The pick count fills the format argument of R.string.b5v; a null chooserConfig passes
         * null in its place.
         */
        override fun onThrottledClick(v: View?) {
            if (v != null) ToastUtils.showText(holder.fragment.getString(
                    R.string.b5v,
                    holder.chooserConfig?.pickCount
                ), Toast.LENGTH_SHORT
            )
        }
    }

    class PlaceholderImageCallback(val holder: VfItemViewHolder) :
        DrawableTarget {
        override fun onLoadPlaceholder(placeholder: Drawable?) {
        }

        override fun onLoadCleared(isFirstResource: Boolean, request: ImageLoadTask?) {
        }

        override fun onResourceReady(
            resource: Drawable,
            isFirstResource: Boolean,
            request: ImageLoadTask?
        ) {
            // Only a successful load changes the cell; the placeholder and cleared callbacks do
            // nothing, so the previous background stays.
            holder.itemView.setBackgroundDrawable(resource);
        }
    }
}
