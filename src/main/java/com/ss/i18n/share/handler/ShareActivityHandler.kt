/*
 * Base for handlers that launch a share from an activity for one model type and turn the activity
 * result into PollenManager success, cancel or fail notifications.
 */
package com.ss.i18n.share.handler

import android.app.Activity
import android.content.Intent
import com.ss.android.utils.kit.supportSystemIntent
import com.ss.i18n.share.event.PollenException
import com.ss.i18n.share.event.ShareCancel
import com.ss.i18n.share.event.ShareError
import com.ss.i18n.share.manager.PollenManager
import com.ss.i18n.share.model.IPollenModel

abstract class ShareActivityHandler<T : IPollenModel>(
    var shareModel: T,
    var activity: Activity
) {

    /**
     * These are shared and mutable across all handlers, so a change here affects every subclass.
     */
    companion object {
        var videoMimeType = "video/*"
        var imageMimeType = "image/*"
        var textMimeType = "text/*"
    }

    /**
     * 内部透传错误
     */
    @Throws(Exception::class)
    abstract fun execute()

    abstract fun isRequestCodeHandled(requestCode: Int): Boolean

    open fun onShareProxyCreate(shareProxyActivity: Activity) {

    }

    fun canHandleIntent(activity: Activity, intent: Intent): Boolean {
        return activity.supportSystemIntent(intent)
    }

    open fun handleActivityResult(activity: Activity, resultCode: Int, data: Intent?, requestCode: Int) {
        // Results for other request codes are ignored, and the activity is left open. Any code
        // besides RESULT_OK and RESULT_CANCELED counts as an unsupported-intent failure.
        if (!isRequestCodeHandled(requestCode)) return
        when (resultCode) {
            Activity.RESULT_OK -> PollenManager.notifyShareSuccess(shareModel)
            Activity.RESULT_CANCELED -> PollenManager.internalNotifyShareCancel(shareModel, PollenException(ShareCancel.ACTIVITY_CANCEL.msg))
            else -> PollenManager.internalNotifyShareFail(shareModel, PollenException(ShareError.UNSUPPORTED_HANDLE_INTENT.msg))
        }
        // Closes the activity given as a parameter, which may differ from the stored activity
        // field.
        activity.finish()
    }
}
