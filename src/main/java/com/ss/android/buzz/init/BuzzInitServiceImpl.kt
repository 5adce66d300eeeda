/*
 * Serves the activity-container contract: it hands back the app controller's current activity,
 * reads locale preferences in a coroutine, runs startup setup for layout inflation and locale, and
 * opens the login screen and reports its result. initApp sets the inflater flags first, then runs
 * the locale task and locale update, then warms ViewConfiguration and queues inflate preloading.
 * refreshLocale and navigate each launch a new coroutine scope and return without waiting for it.
 */
package com.ss.android.buzz.init

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.ViewConfiguration
import android.view.LayoutInflaterHooks
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.i18n.business.framework.init.service.ActivityContainer
import com.bytedance.i18n.business.framework.init.service.PlayerControls
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.imageloader.Task
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.buzz.account.AccountService
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.inflate.InflatePreloader
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.TaskRunnable
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.LocalePreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BuzzInitServiceImpl : ActivityContainer {
    override fun getCurrentActivity(): Activity {
        return AppController.getInstance().currentActivity
    }

    @Suppress("DeferredResultUnused")
    override fun refreshLocale() {
        // The launch is not awaited, so refreshLocale can return before the preference read runs.
        CoroutineScope(ThreadPools.immediateDispatcher).launch {
            LocalePreferences.getInstance().isEnglishDisplay
        }
    }

    override fun initApp(context: Context) {
        LayoutInflaterHooks.debugLogEnabled = AppConfig.isTestMode
        // x2c inflation is on only when inflateMode equals exactly "x2c_inflate"; any other value
        // turns it off.
        LayoutInflaterHooks.x2cEnabled = ServiceRegistry.getFirst(PlayerControls::class.java).inflateMode == "x2c_inflate"
        // The locale task gives LocaleManager its context before the first locale lookup.
        ServiceRegistry.getFirst(Task::class.java).run()
        AppLocaleManager.updateLocaleIfChanged(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Initialize ViewConfiguration early, then preload in the background.
            ViewConfiguration.get(context)
            TaskRunnable.executeTask(InflatePreloader.PreloadRunnable(context))
        }
    }

    @Suppress("DeferredResultUnused")
    override fun navigate(
        activity: Activity,
        helper: EventParams,
        loginFrom: String,
        callback: AccountService.LoginCallback,
    ) {
        // Activities that are not AppCompatActivity return here, so the callback is never called
        // for them.
        val appCompatActivity = activity as? AppCompatActivity ?: return
        // In a context sum the right side wins for the same key, so fastMainDispatcher replaces
        // any dispatcher the activity context carries.
        CoroutineScope(activity.coroutineContextOf() + ThreadPools.fastMainDispatcher).launch {
            val task = AccountServiceHolder.accountService.showLogin(
                appCompatActivity,
                loginFrom,
                "default"
            )
            // await suspends until the login flow finishes, and only then is the callback given
            // the result.
            val result = task.await()
            callback.onResult(result)
        }
    }
}
