/*
 * Gson fills this block of app log settings from the server JSON by the SerializedName keys, not
 * the field names; every field is a reference type, so a missing key leaves it null.
 */
package com.bytedance.i18n.business.framework.legacy.service.applog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** App log settings block stored by ServiceBridge.bind. */
public class DomainConfig {
    @SerializedName("fb_read_permissions")
    public List<String> hosts;

    @SerializedName("http_event_config")
    public UrlRuleConfig rules;

    @SerializedName("amplitude_api_key")
    public String host;

    @SerializedName("app_log_setting_ab_version")
    public String channel;

    /**
     * Boxed Boolean: null means the key was absent, which is not the same as false.
     */
    @SerializedName("disable_buzz_applog_v1_send")
    public Boolean enabled;
}
