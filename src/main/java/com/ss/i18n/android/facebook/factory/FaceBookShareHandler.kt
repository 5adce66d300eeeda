/*
 * Plugs the Facebook story share into the ShareFactory mechanism. isSupported accepts only
 * PollenSharePlatform.FACEBOOK_STORY and ignores the context. createService wraps the model and
 * activity in a FaceBookStoryPollenService, but a model that is not a FaceBookStorySummary yields
 * null rather than an error. getPriority always reports 0.
 */
package com.ss.i18n.android.facebook.factory

import android.app.Activity
import android.content.Context
import com.ss.i18n.android.facebook.service.FaceBookStoryPollenService
import com.ss.i18n.android.facebook.model.FaceBookStorySummary
import com.ss.i18n.share.handler.ShareActivityHandler
import com.ss.i18n.share.handler.ShareFactory
import com.ss.i18n.share.model.IPollenModel
import com.ss.i18n.share.service.PollenSharePlatform

class FaceBookShareHandler:ShareFactory<FaceBookStorySummary>{
    override fun createService(pollenModel: IPollenModel, activity: Activity): ShareActivityHandler<FaceBookStorySummary>? {
        return (pollenModel as? FaceBookStorySummary)?.let {
            FaceBookStoryPollenService(it, activity)
        }
    }

    override fun isSupported(pollenSharePlatform: PollenSharePlatform, appContent: Context): Boolean {
        return PollenSharePlatform.FACEBOOK_STORY == pollenSharePlatform
    }

    override fun getPriority(): Int {
       return 0
    }
}
