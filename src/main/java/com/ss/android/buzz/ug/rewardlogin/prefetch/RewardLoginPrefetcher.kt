/*
 * Keeps one downloaded background image per key of the reward-login configuration in step with the
 * configured url. For each key, a stored image is deleted first when the url last recorded in the
 * reward-login state differs from the configured one. A download into the app's private
 * "rewardLogin" folder is then started whenever the state has no path for that key or the path's
 * file is missing. Both checks read the same state path for the key, so the delete must run before
 * the existence check.
 */
package com.ss.android.buzz.ug.rewardlogin.prefetch

import android.text.TextUtils
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.buzz.ug.diwali.Preloadable
import com.ss.android.buzz.ug.rewardlogin.RewardLoginHelper.RewardLoginImageCallback
import com.ss.android.framework.image.manager.ImageDownloadHelper
import java.io.File

class RewardLoginPrefetcher : Preloadable {
    /**
     * A null url map does nothing, because of the safe call before forEach; each map entry is
     * handled on its own, in the map's iteration order.
     */
    override fun prefetch() {
        val context = BaseApplication.getInstance()
        BuzzUgConfigModel
            .rewardLoginConfig.value.rewardLoginBgUrl?.forEach { entry ->
                // Drop the stored background when its url no longer matches the configured one
                if (!TextUtils.isEmpty(entry.value) && BuzzUgConfigModel
                        .rewardLoginState.value.rewardLoginLastUrl[entry.key] != entry.value &&
                    BuzzUgConfigModel.rewardLoginState.value
                        .getLoginBgPath(entry.key) != null && File(
                        BuzzUgConfigModel.rewardLoginState.value.getLoginBgPath(entry.key)
                    )
                        .exists()
                ) {
                    // Removing the file here makes the check below see no file, so a changed url
                    // is fetched in the same pass. Example: last url A, configured url B, file
                    // present: the file is deleted and B is downloaded.
                    File(BuzzUgConfigModel.rewardLoginState.value.getLoginBgPath(entry.key)).delete()
                }

                // Download only when no local copy of the background exists
                if (TextUtils.isEmpty(
                        BuzzUgConfigModel.rewardLoginState.value
                            .getLoginBgPath(entry.key)
                    ) || !File(
                        BuzzUgConfigModel.rewardLoginState.value
                            .getLoginBgPath(entry.key)
                    ).exists()
                ) {
                    // The helper is fetched with the application context, but the activity looked
                    // up from that context is what goes into the download call.
                    ImageDownloadHelper.getInstance(context.applicationContext).also {
                        val cxt = context.getActivity()
                        // The configured url is passed as both the first and second string
                        // argument, and the whole entry goes to the callback, so the callback
                        // holds both the key and the url.
                        it.downloadWithPermission(
                            cxt, entry.value, entry.value,
                            BaseApplication.getInstance().filesDir.absoluteFile.toString()
                                    + "/rewardLogin"
                            , RewardLoginImageCallback(
                                entry
                            ),
                            true,
                            false
                        )
                    }
                }

            }
    }
}
