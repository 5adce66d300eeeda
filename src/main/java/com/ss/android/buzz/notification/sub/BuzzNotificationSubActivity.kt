/*
 * Hosts a ViewPager of notification fragments with one page for each entry in viewPagerModelList,
 * which comes from the "type" intent extra. onCreate reads the counts and enter source from the
 * intent, sets the pager adapter, chooses the first page and tab selection, sets the title and
 * tab_class by type, and then reports an enter event. Each page selection updates isFirstPage, and
 * dispatchTouchEvent reads that flag so slide-to-close works only on the first page. When the
 * activity finishes as its task root, onPause starts the app's launch intent.
 */
package com.ss.android.buzz.notification.sub

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.buzz.share.lite.R
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.home.AudioViewPager
import com.ss.android.buzz.view.TitleBarView
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.uilib.tablayout.SlidingTabLayout
import com.ss.android.utils.app.AppUtils

/**
 * 通知 详情页
 */
class BuzzNotificationSubActivity : BuzzAbsSlideCloseActivity(), ViewPager.OnPageChangeListener {
    /**
     * Lazy, so it is first built in onCreate after type is read from the intent. Types 502 and 506
     * both give a single 502 page; any other type gives one page of itself. For example, type 506
     * gives [502] and type 500 gives [500].
     */
    private val viewPagerModelList: ArrayList<Int> by lazy {
        if (type == 502 || type == 506) {
            arrayListOf(502)
        } else {
            arrayListOf(type)
        }
    }
    var isFirstPage = false

    override fun onPause() {
        super.onPause()
        // Runs only when this activity is finishing and is the last in its task, so the app's
        // launch screen opens in its place.
        if (isFinishing && isTaskRoot) {
            val mainIntent = AppUtils.getLaunchIntent(this, this.packageName)
            startActivity(mainIntent)
        }
    }

    var textCommentCount = 0
    var audioCommentCount = 0
    var followRequestCount = 0
    val logTag = "BuzzNotificationSubActivity"

    var type = 1

    var enterFrom = ""
    var tabClass = ""


    /**
     * Returns the index of 506 in the page list, or -1 when that list has no 506.
     */
    private fun getAudioCommentIndex(position:Int):Int{
        return viewPagerModelList.indexOf(506)
    }

    private fun updateFirstPageFlag(position: Int) {
        // isFirstPage is true only at position 0.
        if (position != 0) {
            isFirstPage = false
        } else {
            isFirstPage = true
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Checked only on ACTION_DOWN, so a gesture keeps the same slide-close setting until it
        // ends, even if the page changes partway through.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            setSlideCloseEnabled(isFirstPage)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        updateFirstPageFlag(position)
        // Keeps the tab strip highlight on the page the pager shows.
        findViewById<SlidingTabLayout>(R.id.tabs)!!.updateTabSelection(position)
        // Selecting the page for 502 clears the text comment count, and selecting the page for 506
        // clears the audio count; the first match returns.
        if (position == viewPagerModelList.indexOf(502)) {
            textCommentCount = 0
            return
        }
        if (position == viewPagerModelList.indexOf(506)) {
            audioCommentCount = 0
            return
        }
    }

    val tabColors = arrayListOf(
        Color.parseColor("#FF5E00"),
        Color.parseColor("#FF8000"),
        Color.parseColor("#FFA200")
    )


    class EnterNotifyTabEvent : V3Event() {
        override fun getTagName(): String {
            return "enter_notify_tab_page"
        }
    }

    class NotificationPagerAdapter(
        val categoryList: ArrayList<Int>,
        fm: FragmentManager,
        val followRequestCount: Int
    ) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int {
            return categoryList.size
        }

        /**
         * A type 500 page gets a FollowRequestFragment that also carries the follow request count;
         * all other types get a plain BaseNotificationSubFragment. Both read "type" from their
         * arguments in onViewCreated.
         */
        override fun getItem(position: Int): Fragment {
            if (categoryList[position] == 500) {
                return FollowRequestFragment().apply {
                    arguments = Bundle().apply {
                        putInt("type", categoryList[position])
                        putInt("FollowRequestCount", followRequestCount)
                    }
                }
            }
            return BaseNotificationSubFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", categoryList[position])
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to type 1 and to counts of 0.
        type = intent!!.getIntExtra("type", 1)
        enterFrom = intent!!.getStringExtra("enter_from") ?: ""
        textCommentCount = intent!!.getIntExtra("TextCommentCount", 0)
        audioCommentCount = intent!!.getIntExtra("AudioCommentCount", 0)
        followRequestCount = intent!!.getIntExtra("FollowRequestCount", 0)
        // When no enter-from extra was given, it falls back to the event param, or
        // "click" when that is unset.
        if (TextUtils.isEmpty(enterFrom)) {
            enterFrom = eventParams!!.getString(
                "topic_click_position",
                "click"
            )
        }
        setContentView(R.layout.nk)
        val bundle = Bundle()
        // view_tab is set on eventParams before the params are copied into the bundle.
        eventParams!!.putString(
            "view_tab",
            "notification",
            false
        )
        eventParams!!.attachToBundle(bundle)

        findViewById<AudioViewPager>(R.id.view_pager)!!.apply {
            adapter =
                NotificationPagerAdapter(
                    viewPagerModelList,
                    supportFragmentManager,
                    followRequestCount
                )
            adapter?.notifyDataSetChanged()
            addOnPageChangeListener(this@BuzzNotificationSubActivity)
        }
        // Set by hand because the pager starts at page 0 without a page-selected callback.
        updateFirstPageFlag(0)



        // For type 506, and for type 502 with no text comments but some audio comments, the pager
        // moves to the index getAudioCommentIndex returns; every other case keeps page 0.
        when {
            type == 506 -> {
                findViewById<AudioViewPager>(R.id.view_pager)!!.setCurrentItem(
                    getAudioCommentIndex(506))
            }
            type == 502 && textCommentCount == 0 && audioCommentCount > 0 -> {
                findViewById<AudioViewPager>(R.id.view_pager)!!.setCurrentItem(
                    getAudioCommentIndex(506))
            }
            else -> {
            }
        }
        // For these two types the tab strip is set from the pager's current item after the move
        // above.
        if (type == 506 || type == 502) {
            findViewById<SlidingTabLayout>(R.id.tabs)!!.apply {
                updateTabSelection(
                    this@BuzzNotificationSubActivity.findViewById<AudioViewPager>(R.id.view_pager)!!.currentItem
                )
            }
        }
        findViewById<TitleBarView>(R.id.title_bar_layout)!!.apply {
            resetTitleSize(2, 16F)
            // Shadows the field and reads the same extra again, falling back to the field, so it
            // gives the type already stored.
            val type = intent!!.getIntExtra("type", this@BuzzNotificationSubActivity.type)
            // Each known type sets both tab_class and the title; any other type leaves tabClass at
            // its initial value.
            when (type) {
                501 -> {
                    tabClass = "mention"
                    setTitleText(R.string.uq)
                }
                502 -> {
                    tabClass = "comment"
                    setTitleText(R.string.o8)
                }
                500 -> {
                    tabClass = "follows"
                    setTitleText(R.string.o9)
                }
                503 -> {
                    tabClass = "likes"
                    setTitleText(R.string.ahg)
                }
                504 -> {
                    tabClass = "notification"
                    setTitleText(R.string.o_)
                }
                506 -> {
                    tabClass = "audio_comment"
                    setTitleText(R.string.o8)
                }
                6 -> {
                    tabClass = "follow_request"
                    setTitleText(R.string.o9)
                }
                else -> {
                }
            }
            setOnBackClickListener {
                finish()
            }
        }
        // Reported once in each onCreate, with tab_class from the title switch and enter_type from
        // the intent or event params.
        val event = EnterNotifyTabEvent()
        event.combineMapV3(mapOf(
            "tab_class" to tabClass,
            "enter_type" to enterFrom))
        EventReporter.report(event)
    }


}
