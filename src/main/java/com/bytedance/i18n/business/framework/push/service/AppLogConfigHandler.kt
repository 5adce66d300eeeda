/*
 * Implements AppLogConfigHandler's service with empty bodies: config JSON, null included, is
 * dropped, the listener is not stored, and update notifications do nothing.
 */
package com.bytedance.i18n.business.framework.push.service

import com.ss.android.common.applog.AppLog
import org.json.JSONObject

class AppLogConfigHandler : AppLogConfigService {
    override fun handleConfigUpdate(jsonObject: JSONObject?) {
    }

    override fun addAppLogConfigUpdateListener(configUpdateListener: AppLog.ConfigUpdateListener) {
    }

    override fun onConfigUpdate() {
    }

    override fun onRemoteConfigUpdate(changed: Boolean) {
    }
}
