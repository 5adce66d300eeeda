/*
 * Immersive activity variant that shows a vertical feed fragment and a profile page in a ViewPager
 * instead of a single hosted fragment. The profile page starts as a blank Fragment and is swapped
 * for the profile service's fragment on the first ImmersiveProfileEvent received through EventBus;
 * later events only switch the presenter to the new user id. The activity registers with EventBus
 * in onCreate and unregisters in onDestroy. Slide-to-close is enabled only while the feed page is
 * selected, checked at the start of each touch gesture.
 */
package com.ss.android.buzz.immersive

import android.os.Bundle
import android.view.MotionEvent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import app.buzz.share.lite.R

import com.bytedance.i18n.business.guide.service.ImmersiveGuideListener
import com.bytedance.i18n.business.guide.service.ImmersiveGuideType
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.eventbus.statistic.ImmersiveProfileEvent
import com.ss.android.buzz.profile.ProfileCallback
import com.ss.android.buzz.profile.fragment.ProfileFragmentService

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuzzImmersiveVerticalActivity : BuzzImmersiveActivity(), ViewPager.OnPageChangeListener {

    private var profilePresenter: ProfileCallback? = null
    /**
     * Stays -1 until the first profile event arrives.
     */
    private var currentUserId: Long = -1
    /**
     * Starts true because page 0 is shown first and onPageSelected is not called for the initial
     * page.
     */
    private var isFirstPage = true;
    /**
     * The same list instance is handed to the adapter, so replacing an entry here changes what the
     * adapter returns.
     */
    private lateinit var fragments: ArrayList<Fragment>
    lateinit var viewPager: ViewPager

    open override fun getLayoutId(): Int {
        return R.layout.kz
    }

    final override fun onPageScrollStateChanged(state: Int) {}

    final override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Left empty so the base class neither looks up content_fragment nor adds a
     * BuzzImmersiveFragment; nothing in this class assigns immersiveFragment, so back presses here
     * end in closeWithAnimation unless media is playing.
     */
    final override fun setupFragment() {}

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called from the base onCreate after setContentView, so viewPager is initialized before this
     * class registers with EventBus.
     */
    override fun initViews() {
        viewPager = findViewById(R.id.view_pager)!!
        val fragmentCard = BuzzImmersiveVerticalFragment()
        val fragmentProfile = Fragment()
        fragments = ArrayList()
        fragments.add(fragmentCard)
        fragments.add(fragmentProfile)

        viewPager?.adapter = VerticalPagerAdapter(supportFragmentManager, fragments)
        viewPager?.adapter?.notifyDataSetChanged()
        viewPager?.addOnPageChangeListener(this)
    }

    override fun onBackPressed() {
        for (j in this.backInterceptors) {
            if (j.isMediaPlaying()) {
                return
            }
        }
        if (this.immersiveFragment == null || (this.immersiveFragment !is BuzzImmersiveFragment || !(this.immersiveFragment as BuzzImmersiveFragment).handleBackPress())) {
            closeWithAnimation()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Registering only after super.onCreate means no event handler can run before initViews
        // has set viewPager.
        EventBus.getDefault().register(this)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Slide-to-close only works while the feed page is shown
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Decided only on ACTION_DOWN, so the setting stays fixed for the whole gesture even
            // if the page changes mid-swipe.
            setSlideCloseEnabled(isFirstPage)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Position 1 is the profile page. Until the first profile event arrives the presenter is null,
     * so only the guide dismissal runs.
     */
    override fun onPageSelected(position: Int) {
        if (position != 0) {
            isFirstPage = false
        } else {
            isFirstPage = true
        }
        when (position) {
            1 -> {
                profilePresenter?.onResume()
                profilePresenter?.setUserId(currentUserId)
                ServiceRegistry.getFirstOrNull(ImmersiveGuideListener::class.java)
                    ?.onImmersiveGuideDismissed(ImmersiveGuideType.SWIPE_TO_PROFILE)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshVerticalImmersiveProfileFragmentAction(event: ImmersiveProfileEvent) {
        (viewPager.adapter as? VerticalPagerAdapter)?.userId = event.userId
        currentUserId = event.userId
        // The first event builds and configures the presenter and its fragment; later events pause
        // it, switch the user id and resume it.
        if (profilePresenter == null) {
            profilePresenter = ServiceRegistry.getFirst(ProfileFragmentService::class.java).handler

            // Starts from the activity's intent extras so they travel with user_id; without extras
            // an empty Bundle is used.
            val args = intent?.extras ?: Bundle()
            args.putLong("user_id", event.userId)
            profilePresenter?.let { profilePresenter ->
                profilePresenter.onEnterFrom("click_vertical_immersive_viewer")
                profilePresenter.setHeaderVisible(false)
                event.params.attachToBundle(args)

                profilePresenter.getFragment()?.arguments = args

                // The profile page's close action returns the pager to the feed page.
                profilePresenter.onCloseRequested {
                    // Return to the feed page
                    viewPager.currentItem = 0
                }
                // Replaces the blank placeholder, or puts in another blank Fragment if the
                // presenter has none; the notify call then rebuilds page 1 from the list.
                fragments[1] = profilePresenter.getFragment() ?: Fragment()
                (viewPager.adapter as? VerticalPagerAdapter)?.notifyDataSetChanged()
            }
        } else {
            profilePresenter?.onPause()
            profilePresenter?.setUserId(event.userId)
        }
        // Runs for both branches, so a repeated event completes a pause, set user, resume cycle.
        profilePresenter?.onResume()
    }

    class VerticalPagerAdapter(
        fm: FragmentManager,
        private val fragments: ArrayList<Fragment>
    ) : FragmentPagerAdapter(fm) {

        var userId = -1L
        override fun getCount(): Int {
            // The profile page exists only when this config flag is true; with one page, position
            // 1 is never selected and the profile is never shown, even though events still build
            // the presenter.
            val result = BuzzModelConfig.verticalImmersiveEnableProfile.value
            return if (result) {
                2
            } else {
                1
            }
        }

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> fragments[0]
                1 -> fragments[1]
                else -> Fragment()
            }
        }

        /**
         * Keeps the feed fragment in place and marks any other page POSITION_NONE, so
         * notifyDataSetChanged drops the old profile page and asks for it again.
         */
        override fun getItemPosition(`object`: Any): Int {
            return if (`object` is BuzzImmersiveVerticalFragment) {
                POSITION_UNCHANGED
            } else {
                POSITION_NONE
            }
        }

        /**
         * FragmentPagerAdapter tags each added fragment with this id, so a new fragment in
         * fragments[1] has a different hash and is added through getItem instead of the manager
         * reusing the old placeholder.
         */
        override fun getItemId(position: Int): Long = fragments[position].hashCode().toLong()
    }
}
