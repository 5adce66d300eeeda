/*
 * A click listener that closes the media viewer by exiting the view pager's current fragment.
 */
package com.ss.android.buzz.photoviewer

import android.view.View
import app.buzz.share.lite.R
import com.ss.android.uilib.viewpager.BuzzCatchExceptionViewPager

class MediaPageClickListener(val activity: BuzzMediaViewerActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        activity.findViewById<BuzzCatchExceptionViewPager>(R.id.view_pager).run {
            ((adapter as MediaViewerFragmentAdapter).currentFragment)?.exitViewer()
        }
    }
}
