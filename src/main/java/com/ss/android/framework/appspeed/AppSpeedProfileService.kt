package com.ss.android.framework.appspeed

import com.bytedance.i18n.business.framework.legacy.service.config.ProfileWatchCallback
import com.bytedance.i18n.business.framework.legacy.service.config.SpeedProfileConfig

class AppSpeedProfileService : SpeedProfileConfig {

    /**
     * Reads and writes share forceOptCountKey, so a count set here is what the next get returns.
     */
    override fun getForceOptCount(): Int {
        return ForceSpeedProfileSettings.forceOptCountKey.value
    }

    override fun setForceOptCount(count: Int) {
        ForceSpeedProfileSettings.forceOptCountKey.value = count
    }

    /**
     * Watching is delegated wholly to SpeedProfileCompiler with the callback passed as given.
     */
    override fun startProfileWatch(packageName: String, cb: ProfileWatchCallback) {
        SpeedProfileCompiler.startProfileWatch(packageName, cb)
    }
}
