/*
 * Provides a base activity that sets up per-page state in onCreate and relays lifecycle callbacks
 * to registered listeners. The state includes a coroutine context, an event-parameter tracker,
 * permission helpers and a queue of posted runnables. The resumed and destroyed flags behind the
 * page-state queries are kept in the same callbacks. Outgoing launches are checked against the
 * package manager and get the tracker's parameters merged into their extras. Because several
 * fields are lateinit and assigned in onCreate, postTask, postDelayedTask, coroutineContext and
 * permission results must not be used before onCreate runs; onDestroy cancels the coroutine
 * context.
 */
package com.ss.android.uilib.base.page

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.bytedance.router.SmartIntent
import com.ss.android.application.startup.AppInitializer
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.framework.statistic.event2.EventParamsProvider
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.storage.AppStorageReporter
import com.ss.android.storage.PerfTracker
import com.ss.android.uilib.base.page.permission.PermissionHost
import com.ss.android.uilib.base.page.slideback.ActivityStack
import com.ss.android.uilib.base.page.permission.PermissionRequestDispatcher
import com.ss.android.uilib.base.page.permission.PermissionStateHelper
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.kit.collection.WeakSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

abstract class AbsActivity : AppCompatActivity(), EventParamsProvider, PageLauncher, PageStateQuery,
    LifeCycleInvoker, PermissionHost, CoroutineScope {

    /**
     * Both permission helpers are created in onCreate with this activity passed as both arguments.
     */
    private lateinit var permissionDispatcher: PermissionRequestDispatcher
    private lateinit var permissionStateHelper: PermissionStateHelper

    override val context: Context
        get() = this

    /**
     * Listeners added through addLifecycleListener; each lifecycle override below forwards its
     * event to every entry after doing its own work.
     */
    private val lifecycleListeners = WeakSet<ActivityLifecycleListener>()
    private val activityResultDispatcher = PageLauncher.ResultDelegate()
    protected var isPageDestroyed = false
        private set
    private var isPageResumed = false

    /**
     * True only after onResume completes normally; onPause and onStop both clear it.
     */
    final override fun isPageActive(): Boolean {
        return isPageResumed
    }

    /**
     * Stays true from construction until onDestroy, because the flag starts false and only
     * onDestroy sets it.
     */
    final override fun isPageViewCreated(): Boolean {
        return !isPageDestroyed
    }

    private var statisticTracker: EventParams? = null

    private lateinit var coroutineCtx: CoroutineContext
    override val coroutineContext: CoroutineContext
        get() = coroutineCtx
    final override fun getEventParams(): EventParams? = statisticTracker

    /**
     * A plain intent is wrapped once and stored with setIntent, so later calls return the same
     * SmartIntent; a null intent is returned as is.
     */
    override fun getIntent(): Intent? {
        var i = super.getIntent()
        if (i != null && i !is SmartIntent) {
            i = SmartIntent(i)
            setIntent(i)
        }
        return i
    }

    override fun onPause() {
        super.onPause()
        isPageResumed = false
        lifecycleListeners.forEach { it.onPause() }
    }

    override fun onStart() {
        super.onStart()
        lifecycleListeners.forEach { it.onStart() }
    }

    override fun onStop() {
        super.onStop()
        isPageResumed = false
        lifecycleListeners.forEach { it.onStop() }
    }

    override fun onDestroy() {
        super.onDestroy()
        isPageDestroyed = true
        ActivityStack.onDestroyed(this)
        lifecycleListeners.forEach { it.onDestroy() }
        // Cancelling here ends work launched in this scope once the page is gone.
        coroutineCtx.cancel()
    }

    override fun onResume() {
        try {
            super.onResume()
        } catch (e: IllegalArgumentException) {
            // super.onResume() threw: flag the super call as made, report it and close the page
            val message = try {
                // Marks the framework's mCalled flag as set, as if super.onResume had completed,
                // before the page is closed.
                val mCalledField = Activity::class.java.getDeclaredField("mCalled")
                mCalledField.isAccessible = true
                mCalledField.setBoolean(this, true)
                ""
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
                "NoSuchFieldException -> mCalled"
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                "IllegalAccessException -> mCalled"
            }

            // The message is empty when the flag was set; otherwise it names which reflection step
            // failed.
            ExceptionReporter.report(RuntimeException("!!!!! = CAUTION = !!!!!; $message",e))

            // Returning here leaves isPageResumed false and skips the resume listeners, since the page
            // is closing.
            finish()
            return
        }
        // Reached only when super.onResume returned normally.
        isPageResumed = true
        lifecycleListeners.forEach { it.onResume() }
        AppStorageReporter.getInstance().reported = true
    }

    final override fun addLifecycleListener(listener: ActivityLifecycleListener) {
        lifecycleListeners.add(listener)
    }

    final override fun removeLifecycleListener(listener: ActivityLifecycleListener) {
        lifecycleListeners.remove(listener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLocaleManager.applyLocale(this)
    }

    /**
     * The runnable goes on the queue's handler and is also registered with the queue, which is
     * assigned in onCreate.
     */
    fun postTask(task: Runnable) {
        pageViewModel.apply {
            handler.post(task)
            addCallback(task)
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // Runs after the layout is set, on every setContentView call; the View overload below does
        // the same.
        AppInitializer.init(FrameworkGlobals.application)
    }

    override fun setRequestedOrientation(requestedOrientation: Int) {
        // Only on this API level an IllegalStateException from changing orientation is swallowed;
        // on every other level it propagates.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            try {
                super.setRequestedOrientation(requestedOrientation)
            } catch (ignored: IllegalStateException) {
            }
        } else {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        lifecycleListeners.forEach { it.onRestoreInstanceState() }
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        AppInitializer.init(FrameworkGlobals.application)
    }

    private fun canHandleIntent(intent: Intent): Boolean {
        // A null or empty match list counts as unhandled; the failure is reported and the launch
        // methods then drop the intent without starting anything.
        val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
        val canHandle = list != null && list.size > 0
        if (!canHandle) {
            ExceptionReporter.report(IllegalStateException("no activity to handle this intent!: $intent"))
        }
        return canHandle
    }

    override fun attachBaseContext(newBase: Context?) {
        // On N and above the base context is replaced by one whose configuration carries the app's
        // default locale as its locale and sole locale-list entry; a null newBase throws here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val resources = newBase!!.resources
            val config = resources.configuration
            val locale = AppLocaleManager.getDefaultLocale()
            config.setLocale(locale)
            val localeList = LocaleList(locale)
            config.setLocales(localeList)
            val ctx = newBase.createConfigurationContext(config)
            super.attachBaseContext(ctx)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below M the audio service is taken from the application context; other service names
            // use the normal lookup, and API level M passes the base through unchanged.
            super.attachBaseContext(object: ContextWrapper(newBase) {
                override fun getSystemService(name: String): Any? {
                    return if (Context.AUDIO_SERVICE == name) applicationContext.getSystemService(
                        name) else super.getSystemService(name)
                }
            })
        } else {
            super.attachBaseContext(newBase)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        // A fixed boolean is written before the superclass saves, so the saved bundle always holds
        // at least this entry.
        outState.putBoolean("WORKAROUND_FOR_BUG_19917_KEY", true)
        // The tracker's state goes into the bundle; onCreate hands savedInstanceState back to
        // EventParams when the page is recreated.
        statisticTracker?.saveToBundle(outState)
        super.onSaveInstanceState(outState)
        lifecycleListeners.forEach { it.onSaveInstanceState() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ScreenUtils.hasNotch(this)) {
            ScreenUtils.adjustForNotch(this)
        }
        // Assigned before anything else in onCreate can read coroutineContext.
        coroutineCtx = ThreadPools.fastMainContext

        AppLocaleManager.applyLocale(this)

        val bundle: Bundle? = intent?.extras
        // Built from the launch extras, the saved state and the class name before super.onCreate,
        // so getEventParams is already non-null during the superclass call.
        statisticTracker = EventParams(bundle, savedInstanceState, javaClass.name)
        super.onCreate(savedInstanceState)

        lifecycleListeners.forEach { }
        PerfTracker.activities.add(javaClass.simpleName)
        ActivityStack.onCreated(this)
        activityResultDispatcher.bindLifecycle(this)
        isPageDestroyed = false
        // The runnable queue is fetched as a ViewModel for this activity with the default factory,
        // so the same instance is returned across configuration changes.
        pageViewModel = ViewModelProviders.of(this, null).get(WeakRunnableQueue::class.java)
        permissionDispatcher = PermissionRequestDispatcher(this, this)
        permissionStateHelper = PermissionStateHelper(this, this)
    }

    private lateinit var pageViewModel: WeakRunnableQueue

    fun postDelayedTask(task: Runnable, delay: Long) {
        pageViewModel.apply {
            handler.postDelayed(task, delay)
            addCallback(task)
        }
    }

    /**
     * From JELLY_BEAN on, the framework's two-argument call forwards to the three-argument
     * overload below, which does the handler check and parameter merge; only older levels repeat
     * them here.
     */
    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        if (intent == null) return

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            if (canHandleIntent(intent)) {
                // Parameters are not attached when the intent carries the reboot flag as true or
                // the checker says to skip it.
                if (!intent.getBooleanExtra(REBOOT_EXTRA_KEY,
                                false) && !EventParams.checker.shouldSkip(intent)) {
                    // The merged bundle from attachToBundle is put back into the intent's extras;
                    // a null tracker or result leaves the extras unchanged.
                    val extras = statisticTracker?.attachToBundle(intent.extras)
                    extras?.let { intent.putExtras(it) }
                }
                super.startActivityForResult(intent, requestCode)
            }
        } else {
            super.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * The delegate receives the result after the superclass has handled it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultDispatcher.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The dispatcher handles permission results after the superclass, so fragments still
        // receive theirs through the normal path.
        permissionDispatcher.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        // A null intent is ignored silently rather than passed to the framework.
        if (intent == null) return

        if (canHandleIntent(intent)) {
            if (!intent.getBooleanExtra(REBOOT_EXTRA_KEY,
                            false) && !EventParams.checker.shouldSkip(intent)) {
                val extras = statisticTracker?.attachToBundle(intent.extras)
                extras?.let { intent.putExtras(it) }
            }
            super.startActivityForResult(intent, requestCode, options)
        }
    }

    final override fun startActivityFromFragment(fragment: Fragment, intent: Intent?, requestCode: Int,
                   options: Bundle?) {
        if (intent == null) return

        if (canHandleIntent(intent)) {
            // Launches from a fragment use the fragment's own parameters when it provides them;
            // the reboot flag is not checked on this path.
            if (fragment is EventParamsProvider && !EventParams.checker.shouldSkip(intent)) {
                val provider = fragment as EventParamsProvider
                val extras = provider.eventParams?.attachToBundle(intent.extras)
                extras?.let { intent.putExtras(it) }
            }
            super.startActivityFromFragment(fragment, intent, requestCode, options)
        }
    }

    companion object {
        /**
         * Mutable, so the extra name read by both launch paths can be changed at runtime.
         */
        var REBOOT_EXTRA_KEY = "isReboot"
    }
}
