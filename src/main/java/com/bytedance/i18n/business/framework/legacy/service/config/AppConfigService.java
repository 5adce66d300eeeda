package com.bytedance.i18n.business.framework.legacy.service.config;

import com.ss.android.framework.migration.PreferenceStore;

import org.json.JSONObject;

import java.util.List;

/**
 * The app's network config: whether (and for which domains) a failed https request is retried
 * over http; saveConfig takes the server's config JSON.
 */
public interface AppConfigService {
    PreferenceStore.IntProperty getHttpsRetryHttp();

    PreferenceStore.ObjectProperty<List<String>> getHttpsRetryHttpDomains();

    void saveConfig(JSONObject jsonObject);
}
