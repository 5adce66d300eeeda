/*
 * A slide-to-close activity that hosts an immersive fragment in a full-screen layout, slides its
 * slide view up from the bottom when created and slides it back down before finishing. onCreate
 * sets full-screen flags, inflates getLayoutId(), then calls setupFragment and initViews (both
 * open for subclasses) before starting the entry animation. Back presses and a fully opened slide
 * panel first offer the event to the fragment's handleBackPress; the activity closes only when
 * there is no fragment or it declines. getContainer hands video code the contentContainer that
 * setupFragment looks up, so it is null before that call or when a subclass skips it.
 */
package com.ss.android.buzz.immersive

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import androidx.core.view.animation.PathInterpolatorCompat

import app.buzz.share.lite.R

import com.ss.android.application.article.video.api.VideoContainerProvider
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.uilib.statusbar.StatusBarUtils

open class BuzzImmersiveActivity : BuzzAbsSlideCloseActivity(), VideoContainerProvider {
    var contentContainer: ViewGroup? = null
    var immersiveFragment: BuzzImmersiveFragment? = null

    override fun onSlideStateChanged(i: Int) {
    }

    override final fun getSlideDirection(): Int {
        return 1
    }

    open fun getLayoutId(): Int {
        return R.layout.kv
    }

    /**
     * Returns null until setupFragment has assigned contentContainer.
     */
    final override fun getContainer(): ViewGroup? {
        return contentContainer
    }

    open fun initViews() {
    }

    fun closeWithAnimation() {
        // Guards against re-entry: repeated back presses while the exit slide is running return
        // here instead of restarting it and calling finish a second time.
        if (getSlideView().getAnimation() != null && getSlideView().getAnimation().hasStarted()) {
            return
        }
        // Type 2 is Animation.RELATIVE_TO_PARENT, so Y moves from 0 to 1.0 of the parent's height;
        // with a 2000 px tall parent the view ends 2000 px lower, fully off screen.
        val translateAnimation =
            TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 0.0f, 2, 1.0f)
        translateAnimation.setDuration(300)
        translateAnimation.setInterpolator(PathInterpolatorCompat.create(0.4f, 0.8f, 0.74f, 1.0f))
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            // Hiding the view first keeps it from snapping back to its start position when the
            // non-filled animation ends, before finish takes effect.
            override fun onAnimationEnd(animation: Animation?) {
                getSlideView().setVisibility(View.GONE)
                finish()
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        getSlideView().startAnimation(translateAnimation)
    }

    override fun onPanelOpened(view: View?) {
        // Reached when the slide gesture fully opens the panel, so the activity finishes at once
        // without the exit animation unless the fragment consumes the event.
        if (this.immersiveFragment == null || (this.immersiveFragment !is BuzzImmersiveFragment || !(this.immersiveFragment as BuzzImmersiveFragment).handleBackPress())) {
            getSlideView().setVisibility(View.GONE)
            finish()
        }
    }

    override fun onBackPressed() {
        // Any interceptor that reports playing media swallows the back press entirely.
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
        // The systemUiVisibility layout flags need API 16 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        setContentView(getLayoutId())
        StatusBarUtils.setStatusBarLightMode(this, false)
        // Runs after setContentView because both steps look up views in the inflated layout.
        setupFragment()
        initViews()
        // Mirror of the exit animation: starts one parent height below (1.0) and slides up to 0
        // over 450 ms.
        val translateAnimation: Animation =
            TranslateAnimation(2, 0.0f, 2, 0.0f, 2, 1.0f, 2, 0.0f)
        translateAnimation.setDuration(450)
        translateAnimation.setInterpolator(PathInterpolatorCompat.create(0.14f, 1.0f, 0.34f, 1.0f))
        getSlideView().setVisibility(View.VISIBLE)
        getSlideView().startAnimation(translateAnimation)
    }

    open fun setupFragment() {
        contentContainer = findViewById(R.id.content_fragment)
        // Reuses a fragment the manager already holds, such as one restored after recreation, so a
        // second copy is not added; a fragment of another type casts to null and is replaced.
        this.immersiveFragment = supportFragmentManager.findFragmentById(R.id.content_fragment) as? BuzzImmersiveFragment
        if (this.immersiveFragment == null) {
            val buzzImmersiveFragment = BuzzImmersiveFragment()
            this.immersiveFragment = buzzImmersiveFragment
            supportFragmentManager.beginTransaction().replace(R.id.content_fragment, buzzImmersiveFragment).commit()
        }
    }
}
