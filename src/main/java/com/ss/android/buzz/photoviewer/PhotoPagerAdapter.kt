/*
 * Adapts a list of album media items into pager fragments, choosing a video, photo or empty
 * fragment by media type. A fragment already registered in the FragmentManager under a tag made
 * from the pager id and the item id is reused instead of being built again. The adapter records
 * the primary page in currentFragment. onVisibilityChanged is copied into photo fragments each
 * time createFragment returns them, so it should be set before pages are built.
 */
package com.ss.android.buzz.photoviewer

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.buzz.audio.AudioVolumeToggleView
import com.ss.android.buzz.photoviewer.data.AlbumMediaItem
import com.ss.android.buzz.photoviewer.data.AlbumMediaType
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.AndroidUtils

class PhotoPagerAdapter(
        private val activity: Activity,
        private val fragmentManager: FragmentManager,
        private val volumnToggle: AudioVolumeToggleView?,
        private val videoControlView: VideoControlView,
        private val viewPagerId: Int,
        private val mediaItemList: List<AlbumMediaItem>,
        private val startPosition: Int,
        private val context: Context,
        private val mIVideoUtils: IVideoDownloadUtils,
        private val helper: EventParams
) : PhotoPagerAdapter2Base(fragmentManager) {
    var onVisibilityChanged: ((Boolean) -> Unit)? = null

    var currentFragment: PhotoBaseFragment? = null

    override fun getCount(): Int {
        return mediaItemList.size
    }

    override fun getItemId(position: Int): Long {
        // A negative group_ID gives position times that id, for example position 3 with id -2
        // gives -6; every other case, including positions past the list, uses the position itself.
        return if (position >= mediaItemList.size) {
            position.toLong()
        } else if (mediaItemList[position].group_ID < 0) {
            position * mediaItemList[position].group_ID
        } else {
            position.toLong()
        }
    }

    override fun getItemPosition(obj: Any): Int {
        // POSITION_NONE makes the pager rebuild every page on each data change rather than keep
        // existing ones.
        return POSITION_NONE
    }

    override fun createFragment(position: Int): Fragment {
        val name = PhotoPagerAdapter2Base.makeFragmentName(viewPagerId, getItemId(position))
        var fragment: Fragment? = fragmentManager.findFragmentByTag(name)
        // A position past the list finishes the host activity.
        if (position >= mediaItemList.size) {
            activity.finish()
        }
        if (fragment == null) {
            val mediaItem = AndroidUtils.getOrNull<AlbumMediaItem>(mediaItemList, position)
            if (mediaItem?.mediaType === AlbumMediaType.VIDEO) {
                fragment = VideoViewerFragment.newInstance(volumnToggle, videoControlView,
                    position, mediaItemList[position], activity, context, mIVideoUtils, helper)
            } else if (mediaItemList[position].mediaType === AlbumMediaType.IMAGE) {
                fragment = PhotoViewerFragment.newInstance(
                    position,
                    false,
                    count == 1, mediaItemList[position]
                )
            } else {
                fragment = EmptyPhotoFragment()
            }
        }
        // Fragments found by tag also get the current callback, so reused photo pages pick up a
        // newly set onVisibilityChanged.
        if (fragment is PhotoViewerFragment) {
            fragment.dismissCallback = onVisibilityChanged
        }
        return fragment
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // Any object that is not a PhotoBaseFragment leaves currentFragment null.
        currentFragment = `object` as? PhotoBaseFragment
    }

}
