/*
 * Hosts a BuzzNativeProfileFragment in a slide-to-close screen and tracks how long that screen
 * stays visible. onCreate builds the fragment's arguments from the launching intent: it resolves a
 * user id and log_pb from several places and adds query parameters from the intent data. It then
 * registers with EventBus, which onDestroy undoes; onDestroy also reports the summed stay time
 * when the screen was opened as a tab. On every touch-down the fragment is asked whether
 * slide-closing should be allowed.
 */
package com.ss.android.buzz.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout
import app.buzz.share.lite.R
import com.ss.android.application.article.video.api.VideoContainerProvider
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.buzz.block.DelegatingBlockService
import com.ss.android.buzz.eventbus.BusMarker
import com.ss.android.buzz.selectlanguage.LanguageSelectionUtils
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.uilib.dialog.BaseDialog
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.app.AppUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BuzzNativeProfileActivity : BuzzAbsSlideCloseActivity(), VideoContainerProvider {
    private var profileFragment: BuzzNativeProfileFragment? = null
    private var logPb: String? = null
    private var extraAction: Boolean = false
    private var fromSource: String? = null
    private var isTab = false
    val blockState = DelegatingBlockService
    var dialog: BaseDialog? = null
    /**
     * Sum in milliseconds of the visible intervals, each one measured from resumeTime to the
     * following onPause.
     */
    private var totalStayTime: Long = 0
    private var pauseTime: Long = 0
    private var resumeTime = 0L
    /**
     * Makes onResume post the BusMarker only once for each activity instance.
     */
    private var firstResume = true

    override fun getContainer(): ViewGroup? {
        return findViewById<RelativeLayout>(R.id.native_profile_layout)
    }

    /**
     * Fragments on the back stack are popped one at a time before the activity itself handles
     * back.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            EventBus.getDefault().post(BusMarker())
        }
        resumeTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // When the activity is finishing and is the root of its task, the app's launch intent is
        // started in its place.
        if (isFinishing && isTaskRoot) {
            startActivity(AppUtils.getLaunchIntent(this, packageName))
        }
        // Covers a pause that has no recorded resume; otherwise the whole epoch time would be
        // added, and this way the interval counts as zero.
        if (resumeTime == 0L) {
            resumeTime = System.currentTimeMillis()
        }
        pauseTime = System.currentTimeMillis()
        // Example: a resume at 1000 and a pause at 4000 add 3000 ms, and a later resume/pause pair
        // adds its own interval on top.
        totalStayTime += System.currentTimeMillis() - resumeTime
    }

    override fun onDestroy() {
        // Drops the fragment's reference to this activity's onBackPressed.
        profileFragment?.setRetryCallback(null)
        try {
            // Stay time is reported only when the intent's is_tab extra was true.
            if (isTab) {
                val stayTab = StatisticEventUtils.StayTab("mine")
                stayTab.mStayTime = totalStayTime
                EventReporter.report(context, stayTab)
            }
            EventBus.getDefault().unregister(this)
            dialog?.dismiss()
            super.onDestroy()
        } catch (e: Exception) {
            ExceptionReporter.report(e)
        }
    }

    @Suppress("UNUSED")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReselectLanguage(event: LanguageSelectionUtils) {
        finish()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            // Slide-to-close is enabled only when the fragment reports that it is on its first
            // tab, or when no fragment has been set yet.
            setSlideCloseEnabled(profileFragment?.isOnFirstTab() ?: true)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        slideBackHelper?.setStatusBarColorRes(R.color.ch)
        // intent!! throws if the activity has no intent.
        fromSource = intent!!.getStringExtra("extra_from")
        isTab = intent!!.getBooleanExtra("is_tab", false)
        extraAction = intent!!.getBooleanExtra("extra_action", false)
        logPb = intent!!.getStringExtra("log_pb")
        setContentView(R.layout.g8)
        val fragment = BuzzNativeProfileFragment()
        val bundleExtra = intent?.extras ?: Bundle()
        val bundleInArguments = bundleExtra.getBundle("arouter_extra_bundle_9527")
        // The user id is resolved in three steps: the top-level long, then the long in the nested
        // arouter bundle, then the top-level string parsed as a number. Example: "user_id" stored
        // as the String "42" reads as 0 at first, and the nested bundle is absent, so the value
        // becomes 42 and is stored back as a Long. A non-numeric string makes toLong throw.
        var userId = bundleExtra.getLong("user_id")
        if (userId <= 0L) {
            userId = bundleInArguments?.getLong("user_id", 0L) ?: 0L
        }
        if (userId <= 0L) {
            userId = bundleExtra.getString("user_id", "0").toLong()
            bundleExtra.putLong("user_id", userId)
        }
        // Copies an id found only in the nested bundle to the top level, where the fragment reads
        // its arguments.
        if (userId > 0L && !bundleExtra.containsKey("user_id")) {
            bundleExtra.putLong("user_id", userId)
        }
        // The nested bundle's log_pb is used only when the intent's own value is null or empty.
        if (logPb.isNullOrEmpty()) {
            val logPbFromBundle = bundleInArguments?.getString("log_pb")
            if (logPbFromBundle != null) {
                bundleExtra.putString("log_pb", logPbFromBundle)
                logPb = logPbFromBundle
            }
        }
        // If the data string is missing or parsing throws, the exception is swallowed and neither
        // key is set. If a query parameter is absent, its key is set to null.
        try {
            val uri = Uri.parse(Uri.decode(intent?.dataString))
            bundleExtra.putString("click_by", uri.getQueryParameter("click_by"))
            bundleExtra.putString("position", uri.getQueryParameter("position"))
        } catch (e: Exception) {
        }
        // Runs after every key above has been merged and before the bundle becomes the fragment's
        // arguments.
        ProfileArgsHelper.fillArguments(bundleExtra)
        fragment.arguments = bundleExtra
        // A retry on the fragment behaves like pressing back, so it first pops the back stack.
        fragment.setRetryCallback(::onBackPressed)
        supportFragmentManager.beginTransaction().replace(R.id.native_profile_layout, fragment).commit()
        profileFragment = fragment
        // Registration is needed for onReselectLanguage to receive events, and onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        internal val TAG = BuzzNativeProfileActivity::class.java.simpleName
    }
}
