package com.bytedance.mediabrowser

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.util.Vector

/**
 * The pages of MediaPagerFragment: an image page for each image item, a video page for each video
 * item, a placeholder page for the others. getFragment gives the page created for a position while
 * it is alive.
 */
class MediaPagerAdapter(
    fragmentManager: FragmentManager,
    val containerId: Int,
    private val items: Vector<MediaItemData>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = SparseArray<Fragment>()

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Fragment {
        val item = items[position]
        return when (item.mediaType) {
            MediaItemType.IMAGE -> MediaImageFragment().apply { imageItem = item }
            MediaItemType.VIDEO -> MediaBrowserFragment().apply { mediaItemData = item }
            else -> MediaDetailFragment()
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, item)
    }

    fun getFragment(position: Int): Fragment? = fragments.get(position)
}
