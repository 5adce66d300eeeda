/*
 * Hosts a vertical pager of media pages and tells a MediaBrowserListener which page comes into
 * view and which one leaves. allMediaItemData is shared with a MediaPagerAdapter that is created
 * once and reused when the view is rebuilt. The first page is reported after layout; later pages
 * are reported by PageChangeListener. PageChangeListener uses lastPosition to pair each insertion
 * with the removal of the previous page. Each insertion goes through the page's requireLogin, so
 * the report depends on that page running its continuation.
 */
package com.bytedance.mediabrowser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.buzz.share.lite.R
import com.ss.android.application.app.view.VerticalViewPager
import java.util.Vector

abstract class MediaPagerFragment : Fragment() {
    /**
     * Built on the first onViewCreated and then kept, so it outlives onDestroyView.
     */
    protected var pagerAdapter: MediaPagerAdapter? = null

    protected lateinit var viewPager: VerticalViewPager
    /**
     * Read in onViewCreated to choose the starting page.
     */
    protected var initialPosition = 0
    var callback: MediaBrowserListener? = null

    /**
     * Shared by reference with the adapter; the listener indexes it by page position, so it needs
     * an entry for every page.
     */
    protected val allMediaItemData: Vector<MediaItemData> = Vector<MediaItemData>()

    private val pageChangeListener = PageChangeListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fs, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewPager = view.findViewById(R.id.viewpager_ver)!!

        if (pagerAdapter == null) {
            pagerAdapter = MediaPagerAdapter(childFragmentManager, viewPager.id, allMediaItemData)
        }
        viewPager.adapter = pagerAdapter

        viewPager.adapter!!.notifyDataSetChanged()
        viewPager.addOnPageChangeListener(pageChangeListener)
        viewPager.currentItem = initialPosition
        pagerAdapter?.notifyDataSetChanged()
        // The first page is reported here because no selection event fires for it; the pager makes
        // its page fragment when it first lays out. Recording lastPosition makes the next
        // selection treat this page as the previous one.
        viewPager.doOnLayout {
            pagerAdapter?.getFragment(viewPager.currentItem)?.also { fragment ->
                (fragment as? BaseMediaFragment)?.let {
                    it.requireLogin("onPageSelected") {
                        callback?.onItemInserted(viewPager.currentItem, allMediaItemData[viewPager.currentItem], it)
                    }
                    pageChangeListener.lastPosition = viewPager.currentItem
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private inner class PageChangeListener : ViewPager.OnPageChangeListener {

        /**
         * Stays -1 until the first page is recorded after layout or a page is selected.
         */
        var lastPosition = -1

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        /**
         * Example: moving from page 0 to page 1 calls onShown on page 0 and reports page 0 as
         * removed, then reports page 1 as inserted. While lastPosition is -1, the removal step is
         * skipped. Pages the adapter has not created are skipped without any report.
         */
        override fun onPageSelected(position: Int) {
            if (lastPosition >= 0) {
                (pagerAdapter?.getFragment(lastPosition) as? BaseMediaFragment)?.also {
                    it.onShown()
                    callback?.onItemRemoved(lastPosition, allMediaItemData[lastPosition], it)
                }
            }
            lastPosition = position

            (pagerAdapter?.getFragment(position) as? BaseMediaFragment)?.also {
                it.requireLogin("onPageSelected") {
                    callback?.onItemInserted(position, allMediaItemData[position], it)
                }
            }

        }
    }
}
