/*
 * Declares a listener that reports whether it is enabled and receives text messages, JSON payloads
 * and changes to its enabled state.
 */
package com.bytedance.i18n.business.framework.legacy.service.tracking;

import org.json.JSONObject;

public interface ReportListener {
    boolean isEnabled();

    void onMessage(String text);

    void onPayload(JSONObject payload);

    void onStateChanged(boolean enabled);
}
