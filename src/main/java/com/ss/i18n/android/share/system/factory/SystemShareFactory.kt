/*
 * Builds the handler for sharing through the system share sheet. The factory claims only the
 * SYSTEM platform and reports priority zero. It turns a model into a SystemShareService only when
 * that model is a SystemPollenModel.
 */
package com.ss.i18n.android.share.system.factory

import android.app.Activity
import android.content.Context
import com.ss.i18n.android.share.system.service.SystemShareService
import com.ss.i18n.share.config.SystemPollenModel
import com.ss.i18n.share.handler.ShareActivityHandler
import com.ss.i18n.share.handler.ShareFactory
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.service.PollenSharePlatform

class SystemShareFactory : ShareFactory<SystemPollenModel> {

    override fun isSupported(platform: PollenSharePlatform, context: Context) =
        platform == PollenSharePlatform.SYSTEM

    override fun getPriority() = 0

    override fun createService(
        pollenModel: IPollenModel,
        activity: Activity,
    ): ShareActivityHandler<SystemPollenModel>? {
        // Any other model type yields null rather than an exception, so a caller with a mismatched
        // model simply gets no handler.
        return (pollenModel as? SystemPollenModel)?.let {
            SystemShareService(
                shareModel = it, activity = activity
            )
        }
    }

}
