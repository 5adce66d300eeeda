/*
 * Shows a loading dialog and resolves the share link through ShareUrlResolver. It then logs a
 * result event tagged as loaded from the network and passes the link to the callback. The dialog
 * is dismissed only after the callback returns.
 */
package com.ss.android.application.social.impl2

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.ss.android.application.article.share.core.ShareCallback
import com.ss.android.application.social.ShareStatistics
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.uilib.dialog.LoadingDialog

suspend fun ShareDialogCoroutine(activity: Activity?, config: ShareRequest, shareStatisticsHelper: ShareStatistics, callback: ShareCallback) {
    val dialog = LoadingDialog.create(null)
    // The cast throws on a null activity or one that is not a FragmentActivity, so no dialog
    // appears and no request is made.
    dialog.show((activity as FragmentActivity).supportFragmentManager)
    val shortUrl = ShareUrlResolver.resolveUrl(config)
    // Fail is logged only for a null or empty link, so a resolver fallback to the title still
    // counts as success.
    shareStatisticsHelper.logResult(result = if (shortUrl.isNullOrEmpty()) "fail" else "success") {
        putString("load_from", "network", false)
        BuzzStatEvents.RequestShortUrlResult(this)
    }
    if (shortUrl.isNullOrEmpty()) {
        callback.onFailure()
    } else {
        callback.onSuccess(shortUrl)
    }
    dialog.dismissAllowingStateLoss()
}
