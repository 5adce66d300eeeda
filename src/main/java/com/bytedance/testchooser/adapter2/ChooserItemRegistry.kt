/*
 * Sets up a multi-type adapter for the chooser grid. Media entries go to one of two binders,
 * picked per item by ItemClassLinker, and viewfinder entries have a binder of their own. All three
 * binders share the same fragment and view model; the grid listener goes to both media binders and
 * the viewfinder listener goes only to the viewfinder binder. Registration runs once in init, so
 * the adapter can bind items as soon as it is constructed.
 */
package com.bytedance.testchooser.adapter2

import com.bytedance.testchooser.GridListener
import com.bytedance.testchooser.VfListener
import com.bytedance.testchooser.delegate.GridItemDelegate
import com.bytedance.testchooser.delegate.ThumbnailItemDelegate
import com.bytedance.testchooser.delegate.VfItemDelegate
import com.bytedance.testchooser.model.ImageInfo2
import com.bytedance.testchooser.model.MediaInfoViewEntity
import com.bytedance.testchooser.model.VideoInfo
import com.bytedance.testchooser.model.ViewFinderParams
import com.bytedance.testchooser.viewmodel.TestChooserViewModel
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.uilib.base.page.BaseDialogFragment
import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder

class ChooserItemRegistry(
    private val fragment: BaseDialogFragment,
    mMediaChooserViewModel: TestChooserViewModel,
    gridListener: GridListener,
    vfListener: VfListener,
) : SafeMultiTypeAdapter() {

    init {
        // One item type is mapped to two binders here. withClassLinker is what picks which of the
        // two binds a given entry.
        register(MediaInfoViewEntity::class.java)
            .to(
                GridItemDelegate(fragment, mMediaChooserViewModel, gridListener),
                ThumbnailItemDelegate(fragment, mMediaChooserViewModel, gridListener)
            )
            .withClassLinker(ItemClassLinker)

        // Viewfinder entries have a single binder, so they need no linker.
        register(
            ViewFinderParams::class.java,
            VfItemDelegate(fragment, mMediaChooserViewModel, vfListener)
        )
    }

}

/**
 * Chooses a binder for each media entry by the runtime type of its mediaInfo. ImageInfo2 goes to
 * GridItemDelegate and VideoInfo goes to ThumbnailItemDelegate. Any other type also falls back to
 * GridItemDelegate, so the linker always returns a registered binder. The position argument is not
 * used.
 */
private object ItemClassLinker : ClassLinker<MediaInfoViewEntity> {

    override fun index(
        position: Int,
        item: MediaInfoViewEntity
    ): Class<out ItemViewBinder<MediaInfoViewEntity, *>> {
        return when (item.mediaInfo) {
            is ImageInfo2 -> {
                GridItemDelegate::class.java
            }
            is VideoInfo -> {
                ThumbnailItemDelegate::class.java
            }
            else -> {
                GridItemDelegate::class.java
            }
        }
    }

}
