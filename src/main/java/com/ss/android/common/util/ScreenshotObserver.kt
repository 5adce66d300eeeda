/*
 * Watches the external-storage screenshots folder for files that finish writing, and runs the
 * callback on the activity's main thread. Permission is checked once at construction, so
 * startListening stays a no-op if it was missing then.
 */
package com.ss.android.common.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.FileObserver
import android.os.Handler

/**
 * 截屏监听类，通过监听截图目录中写入完成的文件实现；同一文件名不会重复通知。
 *
 * 使用方法：
 *   1. 需要 READ_EXTERNAL_STORAGE 权限，没有该权限时不会开始监听。
 *   2. 调用 startListening 开始监听，调用 stopListening 结束监听。
 */
class ScreenshotObserver(private val activity: Activity, private val onScreenShoot: () -> Unit) : FileObserver(SCREENSHOT_DIR, FileObserver.CLOSE_WRITE) {
    /**
     * True below Jelly Bean, otherwise only when READ_EXTERNAL_STORAGE is granted; a later grant
     * is never picked up.
     */
    @Volatile
    private var enabled: Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    fun stopListening() {
        super.stopWatching()
    }

    fun startListening() {
        if (enabled) {
            super.startWatching()
        }
    }

    private var lastPath: String? = null

    private val handler = Handler(activity.mainLooper)

    override fun onEvent(event: Int, path: String?) {
        // Only the last name is kept, compared ignoring case, so writes of a.png, A.PNG, b.png,
        // a.png notify three times.
        if (event != FileObserver.CLOSE_WRITE || path == null || path.equals(lastPath, ignoreCase = true)) {
            return
        }
        lastPath = path
        // FileObserver delivers events on its own thread, so the callback is posted to the
        // activity's main looper.
        handler.post(onScreenShoot)
    }

    companion object {
        private val SCREENSHOT_DIR = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots/"
    }
}
