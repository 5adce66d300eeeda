package com.ss.android.application.app.core

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Messenger
import android.os.Process
import com.jalnelin.multidex.MultiDexExecuteActivity
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads the secondary dexes before Lollipop: MultiDexExecuteActivity installs them and answers
 * through a Messenger; what = 1 is success, anything else means the app cannot go on.
 */
object MultiDexLoader {
    @JvmField
    val initialized = AtomicBoolean(false)
    @JvmField
    val lock = Any()

    /**
     * True when this process is the foreground process of the app.
     */
    @JvmStatic
    fun isAppInForeground(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val pid = Process.myPid()
        return activityManager.runningAppProcesses?.any {
            it.pid == pid && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } ?: false
    }

    /**
     * Opens the waiting lock: sets initialized and wakes every waiter.
     */
    private fun finish() {
        synchronized(lock) {
            initialized.set(true)
            (lock as java.lang.Object).notifyAll()
        }
    }

    /**
     * Starts MultiDexExecuteActivity once its looper runs and waits for its answer on that looper.
     */
    class MultiDexLoaderThread(private val context: Context) : HandlerThread("MultiDexLoader") {
        override fun onLooperPrepared() {
            val handler = object : Handler(looper) {
                override fun handleMessage(msg: Message) {
                    if (msg.what == 1) {
                        finish()
                    } else {
                        // The dexes were not installed (back press or failure): end the process.
                        System.exit(0)
                    }
                }
            }
            val intent = Intent(context, MultiDexExecuteActivity::class.java)
            intent.putExtra("DEX_MESSENGER", Messenger(handler))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
