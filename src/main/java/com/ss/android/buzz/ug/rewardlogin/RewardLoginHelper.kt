/*
 * Handles a finished reward-login background download: the image is renamed after its entry key,
 * and its path and source URL are recorded under that key.
 */
package com.ss.android.buzz.ug.rewardlogin

import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.framework.image.service.ImageDownloadCallback
import com.ss.android.framework.migration.modifyProperty
import java.io.File

object RewardLoginHelper {

    class RewardLoginImageCallback(private val entry: Map.Entry<String, String>) :
        ImageDownloadCallback {

        override fun onSuccess(file: File) {
            // For a download at /cache/x.tmp with key "home", the target becomes /cache/home.png
            // in the same directory.
            val dstPath = "${file.parent}${File.separator}${entry.key}.png"
            file.renameTo(File(dstPath))
            modifyProperty(BuzzUgConfigModel.rewardLoginState) {
                rewardLoginBgPath[entry.key] = dstPath
                rewardLoginLastUrl[entry.key] = entry.value
            }
        }

        override fun onError(url: String?, error: Throwable?) {
            // do nothing
        }

        override fun onFailure(url: String?) {
            // do nothing
        }
    }
}
