/*
 * Background job that downloads a settings document through the registered HttpClientApi and
 * caches its data object as a JSON string in SharedPreferences. It does nothing without network,
 * and any failure is printed and otherwise ignored.
 */
package com.ss.android.framework.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.network.api.AbsApiThread;
import com.ss.android.network.utils.NetworkUtils;

import org.json.JSONObject;

public final class LiveSettingsFetcher extends AbsApiThread {
    public final Context context;

    public LiveSettingsFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            return;
        }
        try {
            String responseStr = ServiceRegistry.getFirstOrNull(HttpClientApi.class).fetch("https://api.example/webcast/setting/");
            JSONObject json = new JSONObject(responseStr);
            // Only a non-null data object is saved; a response without one leaves the earlier
            // cached string untouched.
            if (json.optJSONObject("data") != null) {
                JSONObject settingObj = json.optJSONObject("data");
                if (!(context == null || settingObj == null)) {
                    SharedPreferences sp = context.getSharedPreferences("ttlive_sdk_shared_pref_cache", Context.MODE_PRIVATE);
                    if (sp != null) {
                        // commit writes synchronously; its result is ignored.
                        sp.edit().putString("key_ttlive_sdk_setting", settingObj.toString()).commit();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
