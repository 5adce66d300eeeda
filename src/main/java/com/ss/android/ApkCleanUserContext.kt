/*
 * Runs APK download housekeeping once at app init on a background coroutine and leaves every other
 * user-context callback empty. After a 5 second delay it calls prepare on the BuzzContextHelper
 * when the download config is enabled. It then calls getDisplayText and drops the result when
 * removeApk is set. The config is read separately for each check, and failures from either helper
 * call are swallowed so neither blocks the other.
 */
package com.ss.android

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.hook.BuzzContextHelper
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.context.IUserContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ApkCleanUserContext : IUserContext {

    override fun getPriority(): IUserContext.Priority {
        return IUserContext.Priority.NORMAL
    }

    override fun onInit() {
        // The scope is not stored, so this job cannot be cancelled from here.
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            delay(5000)
            if (BuzzSPModel.apkDownloadConfig.getConfig().enable == true) {
                val context: Context = BaseApplication.getInstance()
                try {
                    ServiceRegistry.getFirst(BuzzContextHelper::class.java).prepare(context)
                } catch (e: Throwable) {
                }
            }
            val removeApk = BuzzSPModel.apkDownloadConfig.getConfig().removeApk == true
            if (removeApk) {
                try {
                    ServiceRegistry.getFirst(BuzzContextHelper::class.java)
                        .getDisplayText(BaseApplication.getInstance())
                } catch (e: Exception) {
                }

            }
        }
    }

    override fun onLogin(userId: Long) {}

    override fun onMainActivityCreated(activity: AppCompatActivity?) {}

    override fun onEnterForeground(enterPage: String) {}

    override fun onEnterBackground(leavePage: String) {}

    override fun onLogout() {}

    override fun onLanguageSelected(locale: String) {}
}
