/*
 * Maps preferences file names to the owner that SPMonitor.addOwner writes into log records. The
 * map is filled once when the class loads and is looked up by exact name.
 */
package com.ss.android.sp;

import java.util.HashMap;

public final class SpOwners {
    public static HashMap<String, String> OWNERS;

    static {
        // Several file names share one owner; any name absent from this map is logged as no_one.
        OWNERS = new HashMap<>();
        OWNERS.put("dynamic_feature_local_model_pref_name", "alex");
        OWNERS.put("local_cookie_urls", "alex");
        OWNERS.put("app_global_setting_pref", "alex");
        OWNERS.put("new_sp_ad_config", "blake");
        OWNERS.put("admob", "blake");
        OWNERS.put("buzz_model", "casey");
        OWNERS.put("SharePrefModel_share", "drew");
        OWNERS.put("ugc", "emery");
        OWNERS.put("ttuploader_config", "emery");
        OWNERS.put("locale_model", "finley");
        OWNERS.put("buzz_select_language_model", "finley");
        OWNERS.put("app_log_v3_model", "gray");
        OWNERS.put("app_setting", "gray");
        OWNERS.put("BDLocationCache", "harper");
        OWNERS.put("last_category_model", "harper");
    }
}
