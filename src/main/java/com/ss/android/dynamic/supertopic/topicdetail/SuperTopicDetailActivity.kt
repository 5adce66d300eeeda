/*
 * Opens a topic detail screen from the intent's topic id, source category, flags and click
 * position. These values are written into the event params and TraceIdManager, and passed to a
 * SuperTopicDetailFragment placed in the container. The activity registers on the default EventBus
 * in onCreate and unregisters in onDestroy. Upload-done events either refresh the fragment's
 * repost count or move its pager to one tab. Two recommend-topic events set flags that, with the
 * fragment's current tab, decide on each touch-down whether slide-to-close is enabled.
 */
package com.ss.android.dynamic.supertopic.topicdetail

import android.os.Bundle
import android.view.MotionEvent
import app.buzz.share.lite.R
import com.ss.android.application.ugc.UploadDoneEvent
import com.ss.android.article.ugc.UgcType
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.topicdetail.TopicDetailHolder
import com.ss.android.buzz.topicdetail.tips.TipsGuideModel
import com.ss.android.buzz.userrecommend.event.RecommendTopicClickEvent
import com.ss.android.buzz.userrecommend.event.RecommendTopicSlideEvent
import com.ss.android.buzz.view.BuzzNoPreLoadViewPagerFixCrash
import com.ss.android.common.util.replaceFragment
import com.ss.android.dynamic.supertopic.topicdetail.header.SuperTopicDetailHeaderView
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SuperTopicDetailActivity : BuzzAbsSlideCloseActivity() {
    /**
     * Stays 0 when the intent has no "topic_id" extra, and that 0 is then passed on to
     * TraceIdManager, the event params and the fragment arguments.
     */
    private var topicId: Long = 0
    private var newMessage: Boolean = false
    private var isTrend: Boolean = false
    /**
     * Either the fragment created in onCreate or the one already in the container; it is null if
     * the container holds some other fragment type, which turns off slide-to-close in
     * dispatchTouchEvent.
     */
    private var topicDetailFragment: SuperTopicDetailFragment? = null
    private var sourceCategoryName: String? = null
    /**
     * Both flags are only set by the EventBus handlers below and only read in dispatchTouchEvent.
     */
    private var recommendListSlid = false
    private var recommendTopicHidden = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ak)
        // Registering an already registered subscriber makes EventBus throw, so the call is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        topicId = intent!!.getLongExtra("topic_id", 0)
        sourceCategoryName = intent!!.getStringExtra("source_category_name")
        newMessage = intent!!.getBooleanExtra("new_message", false)
        isTrend = intent!!.getBooleanExtra("is_trend", false)
        val clickPosition = intent!!.getStringExtra("position")
        TraceIdManager.topicId = topicId
        sourceCategoryName?.let {
            eventParams!!.putString("source_category_name", it, false)
        }
        clickPosition?.let { this.eventParams!!.putString("topic_click_position", it, false) }
        eventParams!!.putLong("topic_id", this.topicId)
        // The fragment is only added when the container is empty, so a restored fragment is not
        // stacked twice. In that case topicDetailFragment refers to the restored fragment.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            val arguments = Bundle()
            arguments.putLong("topic_id", topicId)
            arguments.putBoolean("new_message", newMessage)
            // The fragment receives the intent's "is_trend" value under the key "is_hot".
            arguments.putBoolean("is_hot", isTrend)
            val topicDetailFragment = SuperTopicDetailFragment()
            topicDetailFragment.arguments = arguments
            this.topicDetailFragment = topicDetailFragment
            replaceFragment(
                    fragment = topicDetailFragment,
                    containerId = R.id.container
            )
        } else {
            topicDetailFragment = supportFragmentManager.findFragmentById(R.id.container) as? SuperTopicDetailFragment
        }
        // Runs on every onCreate, including when the activity is recreated.
        TipsGuideModel.incrementPageCount()
    }


    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUgcPostFinished(uploadDoneEvent: UploadDoneEvent) {
        // The fragment is looked up in the container, not taken from the field, so the event is
        // ignored unless a SuperTopicDetailFragment is currently attached.
        val fragment = supportFragmentManager.findFragmentById(R.id.container)
        if (fragment is SuperTopicDetailFragment) {
            val bundle = uploadDoneEvent.extras
            // A missing bundle, a missing key or a value that is not a Long all give 0L.
            val repostGroupId = (bundle?.get("origin_group_id") as? Long) ?: 0L
            // An event with a null ugcType returns without changing anything.
            when (uploadDoneEvent.ugcType ?: return) {
                UgcType.REPOST, UgcType.REPOST_WITH_COMMENT -> {
                    fragment.refreshRepostCount(repostGroupId)
                }

                else -> {
                    // Hot topics switch to the real-time tab, others to the popular tab, but only
                    // when that index is below the adapter count. With 3 tabs, index 1 switches
                    // and index 3 does not; a null adapter counts as 0 tabs, so no switch happens.
                    if (fragment.isHotTopic) {
                        if ((fragment.tabAdapter?.count ?: 0) > fragment.realTimeTabIndex) {
                            val viewPager = fragment.requireView().findViewById<BuzzNoPreLoadViewPagerFixCrash>(R.id.topic_viewpager)!!
                            viewPager.currentItem = fragment.realTimeTabIndex
                        }
                    } else {
                        if ((fragment.tabAdapter?.count ?: 0) > fragment.popularTabIndex) {
                            val viewPager = fragment.requireView().findViewById<BuzzNoPreLoadViewPagerFixCrash>(R.id.topic_viewpager)!!
                            viewPager.currentItem = fragment.popularTabIndex
                        }
                    }
                    // Recorded for every non-repost upload, even when the tab index was out of
                    // range and no switch happened.
                    TopicDetailHolder.lastTopicId = fragment.topicId
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recommendTopicListSlideEvent(event: RecommendTopicClickEvent) {
        // The handler stores the event's click flag even though the method name speaks of sliding.
        recommendListSlid = event.click
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recommendTopicListSlideEvent(event: RecommendTopicSlideEvent) {
        recommendTopicHidden = event.canSlide
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The decision is made only on touch-down and holds for the whole gesture. For example,
        // with the fragment on tab 0, recommendListSlid true and recommendTopicHidden false,
        // slide-to-close is off; with a null fragment, currentPosition is null, not 0, so it is
        // off as well.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            topicDetailFragment?.let {
                // The header's screen-space bounds come from getLocationOnScreen for left and top
                // and from the measured size for right and bottom; requireView throws if the
                // fragment has no view yet.
                val x = ev.rawX
                val y = ev.rawY
                val location = IntArray(2)
                it.requireView().findViewById<SuperTopicDetailHeaderView>(R.id.topic_header_view)!!.getLocationOnScreen(location)
                val l = location[0]
                val t = location[1]
                val r = l + it.requireView().findViewById<SuperTopicDetailHeaderView>(R.id.topic_header_view)!!.measuredWidth
                val b = t + it.requireView().findViewById<SuperTopicDetailHeaderView>(R.id.topic_header_view)!!.measuredHeight
            }
            // Slide-to-close only on the first tab, and only while the recommend list does not take the gesture
            setSlideCloseEnabled(topicDetailFragment?.currentPosition == 0 && (!recommendListSlid || recommendTopicHidden))
        }
        // Every event is still passed on to the base class, whatever the slide-close setting.
        return super.dispatchTouchEvent(ev)
    }

}
