/*
 * Receives Polaris config changes and ignores every one.
 */
package com.ss.android.buzz.ug.setting.empty

import com.ss.android.buzz.ug.setting.config.PolarisConfig

class DefaultSettingHandler : PolarisTaskConfigListener {
    override fun onConfigChanged(setting: PolarisConfig) {
        // do nothing
    }
}
