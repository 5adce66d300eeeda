/*
 * Image-manager callback that casts its argument to ImageManager and, only in debug builds, sets
 * the app name from the R.string.ds resource. The cast throws ClassCastException for any other
 * object.
 */
package com.ss.android.article.pagenewark.boot.appinit

import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.image.manager.ImageCallback
import com.ss.android.framework.image.manager2.ImageManager

class AppNameImageInit : ImageCallback {
    override fun call(thisObj: Any) {
        val imageManager = thisObj as ImageManager
        if (AppConfig.isDebugBuild) {
            val appName = FrameworkGlobals.application.getString(R.string.ds)
            imageManager.setAppName(appName)
        }
    }
}
