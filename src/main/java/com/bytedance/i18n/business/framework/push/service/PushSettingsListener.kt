/*
 * Implements PushSettingService by ignoring the setting object passed to fromAppSetting.
 */
package com.bytedance.i18n.business.framework.push.service

class PushSettingsListener : PushSettingService {
    override fun fromAppSetting(setting: Any) {
    }
}
