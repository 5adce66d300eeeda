/*
 * Supplies one PhotoViewerFragment2 page per image in a BuzzArticle to a view pager.
 * createFragment first looks up the fragment the FragmentManager already holds under the pager's
 * tag and builds a new one only when none exists, telling it whether it is the opening page or the
 * only page. pageSelectListener, showAllImages and isFromPoi are read when a page is created, so
 * they must be set before pages are built. setPrimaryItem keeps currentFragment pointing at the
 * page now shown.
 */
package com.ss.android.buzz.photoviewer

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ss.android.buzz.BuzzArticle

class PhotoPagerAdapter2(
    fragmentManager: FragmentManager,
    private val viewPagerId: Int,
    private val mArticleModel: BuzzArticle,
    private val initialPosition: Int
) : FragmentPagerAdapterBase(fragmentManager) {

    var currentFragment: PhotoViewerFragment2? = null

    var pageSelectListener: ((Boolean) -> Unit)? = null
    var showAllImages: Boolean = false
    var isFromPoi: Boolean = false

    private val fragmentManager: FragmentManager = fragmentManager

    override fun getCount(): Int {
        // A null image list gives zero pages.
        return mArticleModel.imageList?.size ?: 0
    }

    override fun createFragment(i: Int): Fragment {
        // Reuse the fragment the manager already holds for this page, if any
        val tag = FragmentPagerAdapterBase.makeFragmentTag(viewPagerId, getItemId(i))
        val existingFragment = fragmentManager.findFragmentByTag(tag)
        val fragment =
            existingFragment ?: PhotoViewerFragment2.newInstance(
                i,
                initialPosition == i,
                count == 1,
                mArticleModel,
                isFromPoi,
                showAllImages
            )
        // Reused fragments get the current listener too, replacing whatever an earlier adapter
        // attached.
        if (fragment is PhotoViewerFragment2) {
            fragment.onDismiss = pageSelectListener
        }
        return fragment
    }

    override fun setPrimaryItem(
        container: ViewGroup,
        position: Int,
        `object`: Any
    ) {
        super.setPrimaryItem(container, position, `object`)
        // A primary page of another type sets currentFragment to null.
        currentFragment = `object` as? PhotoViewerFragment2
    }
}
