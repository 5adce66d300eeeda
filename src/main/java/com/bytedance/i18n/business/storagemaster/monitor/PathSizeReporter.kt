/*
 * Measures the top-level folders of a storage root and reports their sizes to MonitorLogger.
 * collectDirSizes sends one rd_storage_path_info event for each ordinary folder. Folders whose
 * names contain miniapp or app_webview are not sent; their sizes are added into four running
 * totals kept on the object instead.
 */
package com.bytedance.i18n.business.storagemaster.monitor

import com.bytedance.framwork.core.monitor.MonitorLogger
import com.bytedance.i18n.business.storagemaster.util.FileUtils2
import org.json.JSONObject
import java.io.File

object PathSizeReporter {
    /**
     * These totals are only ever added to, so calling collectDirSizes twice for the same root
     * counts those folders twice.
     */
    var internalMiniappSize: Long = 0
        private set
    var externalMiniappSize: Long = 0
        private set
    var internalWebviewSize: Long = 0
        private set
    var externalWebviewSize: Long = 0
        private set

    // 上报Path路径和其大小
    fun reportPathSize(pathName: String, size: Long) {
        // Zero or negative sizes are not sent.
        if (size > 0) {
            val extraJson = JSONObject().apply {
                put(pathName, size)
            }
            MonitorLogger.monitorEvent("rd_storage_path_info", null, extraJson, null)
        }
    }

    /**
     * 上报各个目录的大小
     */
    fun collectDirSizes(path: String, storageType: String) {
        // A path that is missing or is not a directory gives null, and then nothing is collected.
        val appDirs = File(path).listFiles() ?: return
        for (dir in appDirs) {
            if (dir.isFile) {
                continue
            }

            if (dir.name.contains("miniapp")) {
                // Any storageType other than exactly Internal goes to the external totals.
                if (storageType == "Internal") {
                    internalMiniappSize += FileUtils2.getDirSize(dir)
                } else {
                    externalMiniappSize += FileUtils2.getDirSize(dir)
                }
            } else if (dir.name.contains("app_webview")) {
                if (storageType == "Internal") {
                    internalWebviewSize += FileUtils2.getDirSize(dir)
                } else {
                    externalWebviewSize += FileUtils2.getDirSize(dir)
                }
            } else {
                // The event key joins the storage type and folder name, e.g. External with folder
                // cache gives External/cache.
                reportPathSize("$storageType/${dir.name}", FileUtils2.getDirSize(dir))
            }
        }
    }
}
