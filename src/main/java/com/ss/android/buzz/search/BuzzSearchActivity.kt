/*
 * Hosts the search screen by filling its layout with a BuzzSearchFragment built from the intent
 * extras plus event parameters. The search input is focused at most once. The request can come
 * from the enter-transition end, the enter-animation completion, or a delayed resume on older API
 * levels, and searchStarted lets only the first one act. Touch handling flags a rightward drag
 * past half the screen, and when that drag ends it asks the fragment to refresh its clear button.
 * A SwitchEvent received over EventBus turns that drag detection on or off.
 */
package com.ss.android.buzz.search

import android.os.Build
import android.os.Bundle
import android.transition.ChangeBounds
import android.transition.Fade
import android.transition.Transition
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.widget.FrameLayout
import app.buzz.share.lite.R
import com.ss.android.application.article.video.api.VideoContainerProvider
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.buzz.event.SwitchEvent
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.synthetic.main.i7.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Buzz Search Activity
 */
class BuzzSearchActivity : BuzzAbsActivity(), VideoContainerProvider {
    /**
     * Only valid after setContentView in onCreate has inflated search_layout.
     */
    override fun getContainer() = search_layout as FrameLayout
    internal var searchStarted: Boolean = false
    private var searchFragment: BuzzSearchFragment? = null
    var touchX: Float = 0F
    var touchDownX: Float = 0F
    var isDragging: Boolean = false
    private var slideEnabled: Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun startSearch() {
        // Does nothing when the intent carries an extra_search_data string.
        if (!searchStarted && intent?.getStringExtra("extra_search_data") == null) {
            searchFragment?.focusSearchInput()
            searchStarted = true
        }
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()

        // Since getBooleanExtra never returns null, the elvis branch runs only when intent is
        // null. A transition=true launch leaves focusing to the enter-transition listener.
        intent?.getBooleanExtra("transition", false)?.let {
            if (!it) {
                startSearch()
            }
        }?: startSearch()


    }

    override fun onResume() {
        super.onResume()
        // On API 22 and below, focus is requested 500 ms after every resume. On API 22 the
        // transition paths may also fire, and searchStarted keeps only the first.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            launch {
                delay(500)
                startSearch()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun canSlide(event: SwitchEvent) {
        if (slideEnabled != event.enabled) {
            slideEnabled = event.enabled
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before children see the event, so each gesture's start X is recorded even when a
        // child consumes the down.
        if (ev.action == ACTION_DOWN) {
            touchDownX = ev.x
            isDragging = false
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        touchX = ev.x

        when (ev.action) {
            ACTION_MOVE -> {
                val dx = ev.x - touchDownX
                // Drags count only rightward and beyond half the screen width. For example, on a
                // 1080 px wide screen, moving from x=100 to x=700 gives dx=600, which is more than
                // 540.
                if (dx > 0
                    && slideEnabled
                    && !isDragging
                    && Math.abs(dx) > ScreenUtils.getScreenWidth(this@BuzzSearchActivity) / 2) {
                    isDragging = true
                }
            }
            ACTION_UP -> {
                if (isDragging) {
                    searchFragment?.updateClearButton()
                    isDragging = false
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Transitions are set before super.onCreate and setContentView so they apply to this
        // launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            window.sharedElementEnterTransition = ChangeBounds().setDuration(200)
            window.enterTransition = Fade().setDuration(200)
            window.exitTransition = Fade().setDuration(200)

            window?.enterTransition?.addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    intent?.getBooleanExtra("transition", false)?.let {
                        if (it) {
                            startSearch()
                        }
                    }
                }

                override fun onTransitionResume(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionStart(transition: Transition) {}
            })
        }

        super.onCreate(savedInstanceState)
        eventParams?.putString("enter_from", "click_search", false)
        setContentView(R.layout.i7)

        searchFragment = BuzzSearchFragment().apply {
            arguments = intent?.extras
            // The event parameters are attached onto the intent extras.
            arguments = this@BuzzSearchActivity.eventParams?.attachToBundle(arguments)
        }

        searchFragment?.let {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, it, "search_fragment")
                .commit()
        }


        slideBackHelper?.setStatusBarColorRes(android.R.color.transparent)
    }
}
