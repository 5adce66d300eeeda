/*
 * Base activity that chooses enter and exit animations from an integer transition mode, creates a
 * slide-back manager and filters back presses. onCreate reads the mode after super.onCreate and
 * finish reads it again, so one activity opens and closes with the pair set for its mode. Back
 * presses go first to registered media controllers, then to every BaseBuzzFragment, and reach the
 * default handling only when none of them claims the event. It also forwards permission results
 * and starts the launch intent when the task's root activity finishes.
 */
package com.ss.android.buzz.base

import android.os.Build
import android.os.Bundle
import android.view.Window
import app.buzz.share.lite.R
import com.ss.android.framework.permission.PermissionManager
import com.ss.android.uilib.base.page.AbsActivity
import com.ss.android.uilib.base.page.slideback.SlideBackManager
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.app.AppUtils
import com.ss.android.utils.leak.InputMethodLeakFixer

abstract class BuzzAbsActivity : AbsActivity() {
    /**
     * Animation resource ids exposed as static fields for Java callers; the default and none
     * entries all share one resource.
     */
    companion object {
        @JvmField
        val leftEnterAnim = R.anim.a8
        @JvmField
        val leftExitAnim = R.anim.ab
        @JvmField
        val rightEnterAnim = R.anim.a9
        @JvmField
        val rightExitAnim = R.anim.aa
        @JvmField
        val slideEnterAnim = R.anim.a7
        @JvmField
        val slideExitAnim = R.anim.a_
        @JvmField
        val defaultEnterAnim = R.anim.ap
        @JvmField
        val defaultExitAnim = R.anim.ap
        @JvmField
        val noneEnterAnim = R.anim.ap
        @JvmField
        val noneExitAnim = R.anim.ap
        @JvmField
        val holdAnim = R.anim.at
    }

    /**
     * Modes 0 to 3 select animation pairs in onCreate and finish; any other value leaves the
     * system transitions unchanged.
     */
    private var transitionMode = 0
    var slideBackHelper: SlideBackManager? = null

    private var withTransition = false

    /**
     * A back press is dropped while any controller in this list reports media playing.
     */
    val backInterceptors = arrayListOf<MediaViewController>()

    open fun getTransitionType(): Int {
        return transitionMode
    }

    /**
     * Mode 1 uses the default pair both on opening and in finish; it must be set before onCreate
     * reads the type to affect the entry animation.
     */
    open fun setFadeTransition(animationType: Int) {
        transitionMode = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        withTransition = intent?.getBooleanExtra("with_transition", false)
            ?: false
        // Window features must be requested before super.onCreate sets up content, and only on API
        // 22 or later when the intent sets with_transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && withTransition) {
            window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        }
        super.onCreate(savedInstanceState)
        // Created after super.onCreate so the window exists; it attaches to content later, in
        // onContentChanged.
        slideBackHelper = createSlideBackHelper()
        // Example: mode 2 opens with the right enter and exit pair, and finish then closes with
        // the left pair.
        when (getTransitionType()) {
            0 -> {
                overridePendingTransition(rightEnterAnim, holdAnim)
            }
            1 -> {
                overridePendingTransition(defaultEnterAnim, defaultExitAnim)
            }
            2 -> {
                overridePendingTransition(rightEnterAnim, rightExitAnim)
            }
            3 -> {
                overridePendingTransition(slideEnterAnim, holdAnim)
            }
        }

    }

    override fun onContentChanged() {
        super.onContentChanged()
        // Re-attaches on every content change; skipped when a subclass returns null from
        // createSlideBackHelper.
        slideBackHelper?.attachToContent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears views held by the input method after the base class has finished its own
        // teardown.
        InputMethodLeakFixer.clearLeakedViews(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission manager sees the results only after the default handling.
        PermissionManager.getInstance().checkResults(this, permissions, grantResults)
    }

    override fun onPause() {
        super.onPause()
        // When the last activity of its task finishes, the app's launch intent is started.
        if (isFinishing && isTaskRoot) {
            startActivity(
                AppUtils.getLaunchIntent(
                    this,
                    packageName
                )
            )
        }
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish; mode 0, for example, closes with the default enter and left
        // exit animations.
        when (getTransitionType()) {
            2 -> overridePendingTransition(
                leftEnterAnim,
                leftExitAnim
            )
            1 -> overridePendingTransition(
                defaultEnterAnim,
                defaultExitAnim
            )
            0 -> overridePendingTransition(
                defaultEnterAnim,
                leftExitAnim
            )
            3 -> overridePendingTransition(
                defaultEnterAnim,
                slideExitAnim
            )
        }
    }

    open fun createSlideBackHelper(): SlideBackManager? {
        return SlideBackManager(
            this,
            SlideBackManager.Config()
                .setTranslucent(true)
                .setLightStatusBar(true)
                .setPaddingEnabled(false)
                .setRestoreEnabled(false)
                .setSlideEnabled(true)
        ).apply {
            // Applies the status bar settings at once on the new manager.
            updateSystemUi()
        }
    }

    override fun onBackPressed() {
        // Back presses after the page is destroyed are ignored.
        if (isPageDestroyed) {
            return
        }

        backInterceptors.forEach {
            if (it.isMediaPlaying()) {
                // A non-local return from onBackPressed, so the first playing controller ends all
                // back handling.
                return
            }
        }

        // Every matching fragment is asked, even after one of them has returned true
        var report = false
        supportFragmentManager.fragments.filterIsInstance<BaseBuzzFragment>().forEach {
            // The call stands before report, so || never skips it; with fragments returning true
            // then false, report ends true and super is not called.
            report = it.handleBackPress() || report
        }
        if (!report) {
            try {
                super.onBackPressed()
            } catch (e: NullPointerException) {
                ExceptionReporter.report(e)
            }
        }
    }
}
