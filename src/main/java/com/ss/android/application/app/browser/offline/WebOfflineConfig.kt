package com.ss.android.application.app.browser.offline

import com.ss.android.framework.FrameworkGlobals
import java.io.File

/**
 * Where the offline web packages are kept: one folder per channel under the app's files.
 */
object WebOfflineConfig {
    @JvmStatic
    fun GetOfflineRootPath(): String = File(FrameworkGlobals.application.filesDir, "offline").absolutePath
}
