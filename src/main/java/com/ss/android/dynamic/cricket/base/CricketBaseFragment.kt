/*
 * Inflates a shell layout with head, content and title slots inside an app bar. Subclasses supply
 * one view per slot through the abstract factories, which onViewCreated calls in that order. The
 * inflater is saved in onCreateView because onViewCreated needs it, so the framework's order of
 * those two calls is required. App bar changes reach subclasses through AppBarListener, which
 * forwards each state change and offset to the two open hooks.
 */
package com.ss.android.dynamic.cricket.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.ss.android.buzz.base.BaseBuzzFragment
import com.ss.android.dynamic.cricket.R
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.appbar.AppBarStateChangeListener

abstract class CricketBaseFragment : BaseBuzzFragment(), CricketSwipeControl {

    /**
     * This is lateinit and is set only in onCreateView, so it is read safely only after that call.
     */
    private lateinit var inflater: LayoutInflater

    /**
     * The default keeps slide-close on; CricketViewPagerFragment overrides it.
     */
    override fun isSwipeCloseEnabled(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        return inflater.inflate(R.layout.cricket_base_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each factory gets its slot as the parent for layout params, and the result is added to
        // that slot. A factory must return a view that has no parent, for example one inflated
        // with attachToRoot false, or addView throws.
        requireView().findViewById<FrameLayout>(R.id.base_head_layout)!!.addView(
            createHeadView(inflater, requireView().findViewById<ViewGroup>(R.id.base_head_layout)!!)
        )
        requireView().findViewById<FrameLayout>(R.id.base_content_layout)!!.addView(
            createContentView(inflater, requireView().findViewById<ViewGroup>(R.id.base_content_layout)!!)
        )
        requireView().findViewById<FrameLayout>(R.id.base_title_layout)!!.addView(
            createTitleView(inflater, requireView().findViewById<ViewGroup>(R.id.base_title_layout)!!)
        )
        // Each onViewCreated adds a fresh listener to the newly inflated app bar.
        requireView().findViewById<AppBarLayout>(R.id.base_appbar_layout)!!.addOnOffsetChangedListener(AppBarListener())
    }

    /**
     * Replaces the collapsing layout's params so that it scrolls away with the content, stops at
     * its collapsed height, and snaps to fully open or fully closed. The view must already exist,
     * because requireView throws otherwise.
     */
    fun setupCollapsingToolbar() {
        val params: AppBarLayout.LayoutParams =
            AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.WRAP_CONTENT)
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
            AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
            AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP

        val headLayout = requireView().findViewById<CollapsingToolbarLayout>(R.id.base_collapsing_layout)!!
        headLayout.layoutParams = params
    }

    abstract fun createHeadView(inflater: LayoutInflater, container: ViewGroup): View

    abstract fun createTitleView(inflater: LayoutInflater, container: ViewGroup): View

    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup): View

    override fun onDestroyView() {
        super.onDestroyView()
    }

    open fun onAppBarStateChanged(appBarLayout: AppBarLayout, state: AppBarStateChangeListener.State) {}

    open fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {}

    /**
     * Because this is final, no subclass can add event params.
     */
    final override fun fillEventParams(helper: EventParams) {
        // Intentionally empty: this fragment posts no events
        return
    }

    /**
     * The class is inner so that it can call this fragment's open hooks.
     */
    inner class AppBarListener : AppBarStateChangeListener() {

        override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
            onAppBarStateChanged(appBarLayout, state)
        }

        override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
            // super runs first so the base listener still processes the offset before the subclass
            // hook is called.
            super.onOffsetChanged(appBarLayout, i)
            onAppBarOffsetChanged(appBarLayout, i)
        }
    }
}
