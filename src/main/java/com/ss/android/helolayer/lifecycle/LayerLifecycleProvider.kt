package com.ss.android.helolayer.lifecycle

import android.app.Application
import com.bytedance.i18n.business.framework.init.service.ActivityLifecycleProvider

/**
 * The layers' activity tracking: the resumed activity's fragment manager and path, where
 * [com.ss.android.helolayer.LayerScheduler] shows its dialogs.
 */
class LayerLifecycleProvider : ActivityLifecycleProvider {
    override fun getLifecycleCallbacks(): Application.ActivityLifecycleCallbacks = LayerActivityCallbacks()
}
