package com.bytedance.i18n.business.framework.push.service;

/**
 * Service told of the app settings the server sent, to take the push settings from them.
 */
public interface PushSettingService {
    void fromAppSetting(Object appSetting);
}
