/*
 * Hosts a tabbed pager of super-topic lists whose tabs are driven by ListGroupPresenter.
 * onViewCreated builds that presenter from the pager's view id and starts observeTabList. The
 * presenter is stored in a field, and RetryClickListener later reads that field to run the same
 * call again. The two show methods switch which child of the listgroup container is visible. The
 * nested listener records the selected sub-tab in the event parameters and turns swipe-back on or
 * off, and the nested runnable reselects a tab and redraws the tab strip.
 */
package com.ss.android.dynamic.supertopic.listgroup.listgroup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.buzz.base.SlideBackToggle
import com.ss.android.dynamic.supertopic.listgroup.listgroup.model.ListGroupTab
import com.ss.android.dynamic.supertopic.listgroup.listgroup.presenter.ListGroupPresenter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.tablayout.SlidingTabLayout
import com.ss.android.uilib.viewpager.NoPreLoadViewPager
import com.ss.android.uilib.viewpager.NoPreLoadViewPagerFixCrash
import com.ss.android.utils.safeGet
import kotlin.jvm.internal.Ref

/**
 * Every view lookup here uses !!, so a missing id in the inflated layout or the host activity
 * throws NullPointerException.
 */
class SupertopicListGroupFragment : BaseBuzzFragment() {
    /**
     * This stays null until onViewCreated runs, so a retry click before then does nothing.
     */
    var presenter: ListGroupPresenter? = null

    /**
     * requireView throws IllegalStateException when no view exists yet or after the view has been
     * destroyed.
     */
    fun showEmptyState() {
        val layout = requireView().findViewById<FrameLayout>(R.id.supertopic_listgroup_container)!!
        layout.findViewById<View>(R.id.supertopic_listgroup_error_view)!!.visibility = View.GONE
        layout.findViewById<View>(R.id.supertopic_listgroup_loading_view)!!.visibility = View.GONE
        layout.findViewById<View>(R.id.supertopic_listgroup_contentlayout)!!.visibility = View.GONE
        layout.findViewById<View>(R.id.supertopic_listgroup_empty_view)!!.apply {
            visibility = View.VISIBLE
            // The tip text is always string am6.
            findViewById<TextView>(R.id.empty_tips)!!.setText(R.string.am6)
        }
        // The divider line belongs to the host activity, not this fragment's view, and it is left
        // unchanged while the fragment has no activity.
        activity?.let {
            it.findViewById<View>(R.id.supertopic_listgroup_line)!!.visibility = View.VISIBLE
        }
    }

    /**
     * Unlike showEmptyState, this never touches the activity's divider line.
     */
    fun showLoadingState() {
        val layout = requireView().findViewById<FrameLayout>(R.id.supertopic_listgroup_container)!!
        layout.findViewById<View>(R.id.supertopic_listgroup_empty_view)!!.visibility = View.GONE
        layout.findViewById<View>(R.id.supertopic_listgroup_error_view)!!.visibility = View.GONE
        layout.findViewById<View>(R.id.supertopic_listgroup_contentlayout)!!.visibility = View.GONE
        layout.findViewById<View>(R.id.supertopic_listgroup_loading_view)!!.visibility = View.VISIBLE
    }

    /**
     * The index is held in a Ref.IntRef, so the tab to select can still change after the runnable
     * is created and is read only when it runs.
     */
    class PagerRefreshRunnable(
        val pager: SlidingTabLayout,
        val index: Ref.IntRef
    ) : Runnable {
        override fun run() {
            // The tab is selected without animation before the strip is rebuilt and redrawn.
            pager.setCurrentTab(index.element, false)
            pager.notifyDataSetChanged()
            pager.invalidate()
        }
    }

    /**
     * The manager field is stored but never read by these callbacks.
     */
    class TabPageChangeListener(
        val layout: FrameLayout,
        val fragment: SupertopicListGroupFragment,
        val manager: FragmentPagerAdapter,
        val tabs: List<ListGroupTab>
    ) : NoPreLoadViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(pos: Int) {
            // This stores the key of the tab at pos under sub_tab in the fragment's event
            // parameters.
            fragment.eventParams.putString("sub_tab", tabs.safeGet(pos)?.tabKey, false)
        }

        // Swipe-back is enabled only while the pager is idle and the first tab is shown
        override fun onPageScrollStateChanged(state: Int) {
            (fragment.activity as SlideBackToggle).setSwipeBackEnabled(
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // The current tab is read from the sliding tab strip, and the host activity
                    // must implement SlideBackToggle, or the cast above throws ClassCastException.
                    layout.findViewById<SlidingTabLayout>(R.id.topic_list_sliding_tabs)!!.getCurrentTab() == 0
                } else {
                    false
                }
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<NoPreLoadViewPagerFixCrash>(R.id.topic_list_view_pager)!!
            .apply {
                // The presenter receives the pager's view id rather than the pager, and
                // observeTabList starts before the field is assigned.
                ListGroupPresenter(this@SupertopicListGroupFragment, id).let { listgroup ->
                    listgroup.observeTabList()
                    presenter = listgroup
                }
            }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Layout t8 must contain every id looked up in this class except the activity's divider
        // line.
        return inflater.inflate(R.layout.t8, container, false)
    }

    override fun fillEventParams(extraData: EventParams) {

    }

    /**
     * A retry calls observeTabList again on whatever presenter the fragment currently holds.
     */
    class RetryClickListener(val fragment: SupertopicListGroupFragment, val error: Exception?) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.presenter?.observeTabList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
