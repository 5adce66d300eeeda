/*
 * Backs SpeedProfileStore with ForceSpeedProfileSettings: the count is read from and written to
 * forceOptCountKey, so a set is seen by the next get. Adding a listener starts a profile watch in
 * SpeedProfileCompiler.
 */
package com.ss.android.framework.appspeed

import com.bytedance.i18n.business.framework.legacy.service.config.SpeedProfileListener
import com.bytedance.i18n.business.framework.legacy.service.config.SpeedProfileStore

class AppSpeedProfileService : SpeedProfileStore {

    override fun getCount(): Int {
        return ForceSpeedProfileSettings.forceOptCountKey.typedValue
    }

    override fun setCount(count: Int) {
        ForceSpeedProfileSettings.forceOptCountKey.value = count
    }

    override fun addListener(packageName: String, cb: SpeedProfileListener) {
        SpeedProfileCompiler.startProfileWatch(packageName, cb)
    }
}
