/*
 * Acts on a startup switch for the WebView data directory, and only on Android P and later. When
 * the switch is enabled, it tests the WebView lock file in the app's data directory. If the lock
 * is held or the test throws, it deletes and recreates the file and sends a stat event with the
 * outcome. When the switch is disabled, it gives this process its own WebView data directory
 * suffix taken from the process name.
 */
package com.ss.android.application.app.core.webview

import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.bytedance.i18n.business.framework.legacy.service.startup.SwitchListener
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.utils.ProcessInfo
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel

internal object WebViewDataDirInitializer : SwitchListener {
    /**
     * Returns true only when the old file was deleted and a fresh empty file was created; if
     * needDelete is false, if the file still exists, or if createNewFile throws IOException, the
     * result is false.
     */
    private fun createLockFile(dataFile: File, needDelete: Boolean): Boolean {
        return if (needDelete && !dataFile.exists()) {
            try {
                dataFile.createNewFile()
            } catch (e: IOException) {
                false
            }
        } else {
            false
        }
    }

    override fun onSwitchChanged(enabled: Boolean, context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (enabled) {
                val dataDir = context.getDataDir().getAbsolutePath() + "/app_webview/webview_data.lock"
                val dataFile = File(dataDir)
                // If there is no lock file, there is nothing to clear, so the whole branch is
                // skipped.
                if (dataFile.exists()) {
                    var channel: FileChannel? = null
                    try {
                        channel = RandomAccessFile(dataFile, "rw").getChannel()
                        // tryLock returns null at once, without waiting, when another process
                        // holds the lock.
                        val lock = channel.tryLock()
                        if (lock == null) {
                            val needDelete = dataFile.delete()
                            val isCreateNew = createLockFile(dataFile, needDelete)
                            BuzzStatEvents.RdWebViewFix("web_view.lock locked, need delete:$needDelete isCreateNew:$isCreateNew").sendEvent(BaseApplication.getInstance())
                        } else {
                            // The lock was taken only to test whether the file is free, so it is
                            // released straight away.
                            lock.close()
                        }
                    } catch (e: Exception) {
                        // The file is deleted only if it still exists; the same create-and-report
                        // step as the locked case follows, with the exception text added to the
                        // event.
                        val needDelete = if (dataFile.exists()) dataFile.delete() else false
                        val isCreateNew = createLockFile(dataFile, needDelete)
                        BuzzStatEvents.RdWebViewFix("exception is $e,web_view.lock locked, need delete:$needDelete isCreateNew:$isCreateNew").sendEvent(BaseApplication.getInstance())
                    } finally {
                        try {
                            // Closing the channel also releases any lock still tied to it, and a
                            // failure to close is ignored.
                            channel?.close()
                        } catch (e: IOException) {
                        }
                    }
                }
            } else {
                // A null or empty name is reported but still passed on.
                val processName = ProcessInfo.instance.getProcessName()
                if (processName.isNullOrEmpty()) {
                    ExceptionReporter.reportException(Exception("process name is null or empty"))
                }
                try {
                    // setDataDirectorySuffix throws if, for example, WebView is already in use in
                    // this process or a suffix was already set; the catch reports that failure
                    // together with the process name.
                    WebView.setDataDirectorySuffix(processName)
                } catch (e: Exception) {
                    ExceptionReporter.reportException(Exception("process name is $processName", e))
                }
            }
        }
    }
}
