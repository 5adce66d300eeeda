/*
 * Hosts the follow-request screen. onCreate inflates the layout and plugs in a one-page ViewPager
 * whose only page is a FollowRequestFragment. It hides the tab strip, sets an ellipsized title,
 * wires a back button that finishes the activity and reports an enter event. The activity also
 * listens to page changes and records in isFirstPage whether the selected page is the first one.
 */
package com.ss.android.buzz.follow

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils

class FollowRequestActivity : BuzzAbsSlideCloseActivity(), ViewPager.OnPageChangeListener {
    /**
     * Starts false and is changed only by onPageSelected.
     */
    var isFirstPage = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.e2)
        val eventBundle = Bundle()
        eventParams?.attachToBundle(eventBundle)

        val tabLayout: View = findViewById(R.id.tabs)!!
        // The pager holds a single page, so the tab strip is hidden.
        tabLayout.setVisibility(View.GONE)
        val vp = findViewById<ViewPager>(R.id.view_pager)!!
        vp.setAdapter(FollowRequestPagerAdapter(supportFragmentManager))
        vp.adapter?.notifyDataSetChanged()
        vp.addOnPageChangeListener(this)
        val titleLayout: View = findViewById(R.id.title_bar_layout)!!
        val title = titleLayout.findViewById<SSTextView>(R.id.title)!!
        // 200 dp converted to pixels caps the title width. Text that would be wider is cut and
        // ends with an ellipsis, measured with the title's own paint.
        val maxTitleWidth = ScreenUtils.dpToPx(this, 200)
        val str = resources.getString(R.string.lj)
        val ret: CharSequence = TextUtils.ellipsize(
            str,
            title.paint,
            maxTitleWidth.toFloat(),
            TextUtils.TruncateAt.END
        )
        title.text = ret
        titleLayout.findViewById<View>(R.id.back)!!.setOnClickListener(BackClickListener(this))

        // Sent on every onCreate, including recreation, with tab_class follow_request and
        // enter_type click.
        EventReporter.report(EnterNotifyTabEvent().apply {
            combineMapV3(
                mapOf(
                    "tab_class" to "follow_request",
                    "enter_type" to "click"
                )
            )
        })
    }

    class FollowRequestPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Every position gets a new FollowRequestFragment, and with a count of 1 only position
            // 0 is asked for.
            return FollowRequestFragment()
        }

        override fun getCount(): Int {
            return 1
        }
    }

    class BackClickListener(val activity: FollowRequestActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.finish()
        }
    }

    class EnterNotifyTabEvent : V3Event() {
        override fun getTagName() = "enter_notify_tab_page"
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Position 0 sets true, and any other position sets false.
        isFirstPage = if (position == 0) {
            true
        } else {
            false
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}
