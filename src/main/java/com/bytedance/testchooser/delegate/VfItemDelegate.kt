/*
 * Binds the viewfinder cell of the chooser grid. The icon and hint text are chosen by the
 * viewfinder type. An overlay is shown when the number of selected items equals the pick limit.
 * The overlay and the whole cell each get a throttled click listener that carries the type, and a
 * placeholder image is loaded and handed to a callback on the holder. Each bind reads the current
 * selected count from the view model, so the cell has to be rebound for the overlay to follow
 * selection changes.
 */
package com.bytedance.testchooser.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.buzz.share.lite.R
import com.bytedance.testchooser.VfListener
import com.bytedance.testchooser.adapter.VfItemViewHolder
import com.bytedance.testchooser.adapter.VfItemViewHolder.PlaceholderImageCallback
import com.bytedance.testchooser.adapter.VfItemViewHolder.VfClickListener
import com.bytedance.testchooser.adapter.VfItemViewHolder.VfHintClickListener
import com.bytedance.testchooser.model.MediaChooserVfType
import com.bytedance.testchooser.model.ViewFinderParams
import com.bytedance.testchooser.viewmodel.TestChooserViewModel
import com.ss.android.buzz.resourcePreload.toPreloadUri
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.page.BaseDialogFragment
import me.drakeet.multitype.ItemViewBinder

class VfItemDelegate(
    private val fragment: BaseDialogFragment,
    private val mMediaChooserViewModel: TestChooserViewModel,
    private val vfListener: VfListener,
) : ItemViewBinder<ViewFinderParams, VfItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): VfItemViewHolder {
        return VfItemViewHolder(fragment, mMediaChooserViewModel, vfListener, parent)
    }

    override fun onBindViewHolder(viewHolder: VfItemViewHolder, model: ViewFinderParams) {
        // When the fragment has no activity, the bind returns before changing anything, and the
        // cell keeps whatever it showed from its last bind.
        val context = viewHolder.fragment.activity ?: return
        val vfType = model.viewFinderType
        // The system and VE variants of the same media share one icon and one hint. Any other type
        // leaves the icon and text as they were.
        when (vfType) {
            MediaChooserVfType.VF_SYS_SHOOT_PHOTO -> {
                viewHolder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ov))
                viewHolder.tvHint.text = viewHolder.fragment.getString(R.string.aob)
            }
            MediaChooserVfType.VF_SYS_SHOOT_VIDEO -> {
                viewHolder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.akg))
                viewHolder.tvHint.text = viewHolder.fragment.getString(R.string.ao9)
            }
            MediaChooserVfType.VF_VE_SHOOT_PHOTO -> {
                viewHolder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ov))
                viewHolder.tvHint.text = viewHolder.fragment.getString(R.string.aob)
            }
            MediaChooserVfType.VF_VE_SHOOT_VIDEO -> {
                viewHolder.ivIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.akg))
                viewHolder.tvHint.text = viewHolder.fragment.getString(R.string.ao9)
            }
            else -> {
                // no op
            }
        }
        val selectedCount = viewHolder.mediaChooserViewModel.getSelectedCount()
        // With no chooser config the limit is Int.MAX_VALUE, which in practice keeps the overlay
        // hidden. Example: with pickCount 9, a selected count of 9 shows the overlay, while 8 or
        // 10 hides it, because the test is equality.
        val pickCount: Int = viewHolder.chooserConfig?.pickCount ?: Int.MAX_VALUE
        if (pickCount == selectedCount) {
            viewHolder.foreView.visibility = View.VISIBLE
        } else {
            viewHolder.foreView.visibility = View.GONE
        }

        // The double-tap timeout is passed as both of the first two arguments of each click
        // listener.
        val throttleSec = ThrottledClickListener.DOUBLE_TAP_TIMEOUT
        // A click on the overlay goes to the hint listener, and a click elsewhere on the cell goes
        // to VfClickListener. Both carry the same holder and type.
        viewHolder.foreView.setOnClickListener(
            VfHintClickListener(
                throttleSec,
                throttleSec,
                viewHolder,
                vfType
            )
        )
        viewHolder.itemView.setOnClickListener(
            VfClickListener(
                throttleSec,
                throttleSec,
                viewHolder,
                vfType
            )
        )
        // The placeholder image is loaded through its preload URI. With a null target, the result
        // reaches the holder only through PlaceholderImageCallback.
        ImageLoaderServiceManager.getDefaultLoader().with(viewHolder.itemView)
            .loadUri(viewHolder.placeholderImage.toPreloadUri())
            .intoWithCallback(null, PlaceholderImageCallback(viewHolder), null)
    }


}
