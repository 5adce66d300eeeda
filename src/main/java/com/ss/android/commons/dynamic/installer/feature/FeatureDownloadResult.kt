/*
 * A FeatureResult that also carries a download status, null until set, and a bytes-downloaded
 * count starting at -1, both appended to the inherited log string.
 */
package com.ss.android.commons.dynamic.installer.feature

class FeatureDownloadResult(featureName: String, parent: InstallOperation?): FeatureResult(featureName, parent) {
    var status: Int? = null
    var bytesDownloaded: Long = -1

    override fun toString(): String {
        return super.toString() + "status:" + status + ";bytesDownloaded:" + bytesDownloaded + ";}"
    }
}
