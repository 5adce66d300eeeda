/*
 * Folds the per-module SharedPreferences files named in modelNames into a single "app_setting"
 * file. prefRules maps individual keys to a module and a type. During migrate, a key is copied
 * only when it has no rule or its rule has type 3, and version_code is renamed on the way. Each
 * source file is cleared after its pass, whether or not its keys were copied, and the combined
 * edits are applied once at the end. LiteMigration then records BaseUrls.apiVersion.
 */
package com.ss.android.framework.migration;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.business.framework.legacy.service.migration.Migrator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PrefMigrator implements Migrator {

    /**
     * Source file names, processed in this order; when two files hold the same key, the later
     * file's value is the one left in the shared editor.
     */
    public static List<String> modelNames = new ArrayList();
    /**
     * Keyed by preference name; migrate reads only each rule's type, never its module.
     */
    public static Map<String, PrefRule> prefRules;

    static {
        modelNames.add("push_model");
        modelNames.add("badge_model");
        modelNames.add("deeplink_model");
        modelNames.add("comment_model");
        modelNames.add("Jobs");
        modelNames.add("detail_model");
        modelNames.add("guide_model");
        modelNames.add("account_model");
        modelNames.add("report_model");
        modelNames.add("app_config_model");
        modelNames.add("global_config_model");
        modelNames.add("net_model");
        modelNames.add("setting_model");
        modelNames.add("category_model");
        modelNames.add("feed_model");
        modelNames.add("location_model");
        modelNames.add("search_model");
        modelNames.add("feedback_model");
        modelNames.add("instant_view_model");
        modelNames.add("locale_model");
        modelNames.add("app_local_setting_model");
        modelNames.add("app_model");
        modelNames.add("video_model");
        modelNames.add("splash_model");
        prefRules = new HashMap();
        prefRules.put("push_detail_back_strategy", new PrefRule("push_model"));
        prefRules.put("package_install_check_list", new PrefRule("net_model"));
        prefRules.put("net_sdk_type", new PrefRule("net_model"));
        prefRules.put("show_category_scroll_animation", new PrefRule("badge_model", 2));
        prefRules.put("font_size_pref", new PrefRule("setting_model", 3));
        prefRules.put("ui_style_title_bar", new PrefRule("feed_model", 2));
        prefRules.put("feed_refresh_tip_display", new PrefRule("feed_model", 3));
        prefRules.put("water_fall_show_view_count", new PrefRule("feed_model", 2));
        prefRules.put("ui_style_feed_last_read", new PrefRule("feed_model", 2));
        prefRules.put("stream_title_lines_strategy", new PrefRule("feed_model", 2));
        prefRules.put("ui_style_bottom_tab", new PrefRule("feed_model", 2));
        prefRules.put("comment_login_label", new PrefRule("comment_model", 3));
        prefRules.put("last_upload_token_time", new PrefRule("Jobs"));
        prefRules.put("gcm_wake_job_interval_changed", new PrefRule("Jobs"));
        prefRules.put("gcm_wake_job_interval", new PrefRule("Jobs"));
        prefRules.put("did_show_bottom_tab_refresh_tip", new PrefRule("guide_model"));
        // HashMap.put replaces the earlier badge_model entry, so show_category_scroll_animation
        // ends up with module guide_model and type 2, and either way it is not copied.
        prefRules.put("show_category_scroll_animation", new PrefRule("guide_model", 2));
        prefRules.put("https_retry_http", new PrefRule("app_config_model"));
        prefRules.put("https_retry_http_domains", new PrefRule("app_config_model"));
        prefRules.put("locale", new PrefRule("locale_model"));
        prefRules.put("version_code", new PrefRule("app_model", 3));
        prefRules.put("current_app_active_count", new PrefRule("app_model", 2));
        prefRules.put("last_shrink_db_time", new PrefRule("app_local_setting_model"));
        prefRules.put("is_first_gcm_token_send", new PrefRule("app_local_setting_model"));
        prefRules.put("did_report_deferred_app_link", new PrefRule("app_local_setting_model"));
        prefRules.put("is_first_stream_event", new PrefRule("app_local_setting_model"));
        prefRules.put("is_first_stream_request", new PrefRule("app_local_setting_model"));
        prefRules.put("splash_ad_time_gap", new PrefRule("splash_model", 3));
    }

    @Override
    public final boolean shouldMigrate(Context context) {
        // Always reports that no migration is needed, for every context.
        return false;
    }

    @Override
    public final void migrate(Context context) {
        // One editor collects the puts from every source file and is applied once after the loop.
        SharedPreferences.Editor editor = context
                .getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit();
        int j = modelNames.size();
        for (int i = 0; i < j; i++) {
            SharedPreferences sharedpreferences = context
                    .getSharedPreferences(modelNames
                            .get(i), Context.MODE_PRIVATE);
            java.util.Map allValues = sharedpreferences.getAll();
            java.util.Iterator iterator = allValues.entrySet().iterator();
            do {
                if (!iterator.hasNext())
                    break;
                java.util.Map.Entry entry =
                        (java.util.Map.Entry) iterator.next();
                java.lang.String key = (java.lang.String) entry.getKey();
                // A key whose rule has type 1 or 2 is skipped. For example, net_sdk_type in
                // net_model is not copied and is lost when that file is cleared below.
                PrefRule prefrule =
                        prefRules
                                .get(key);
                // Keys without a rule, or with rule type 3, are copied into app_setting
                if (prefrule == null
                        || prefrule.type == 3) {
                    java.lang.Object value =
                            entry.getValue();
                    // version_code has type 3, so it is copied, but under the new name
                    // last_version_code.
                    if ("version_code".equals(key)) {
                        key = "last_version_code";
                    }
                    // Each supported preference type is copied with its matching put method.
                    if (value instanceof java.lang.Integer) {
                        editor.putInt(key, ((Integer) value).intValue());
                    } else if (value instanceof java.lang.Long) {
                        editor.putLong(key, ((Long) value).longValue());
                    } else if (value instanceof java.lang.Float) {
                        editor.putFloat(key, ((Float) value).floatValue());
                    } else if (value instanceof java.lang.String) {
                        editor.putString(key, (String) value);
                    } else if (value instanceof java.lang.Boolean) {
                        editor.putBoolean(key, ((Boolean) value).booleanValue());
                    } else if (value instanceof java.util.Set) {
                        editor.putStringSet(key, (java.util.Set<String>) value);
                    }
                }
            } while (true);
            // The file is cleared right after its entries are read, with apply writing
            // asynchronously; skipped keys are dropped for good.
            sharedpreferences.edit().clear().apply();
        }

        // The target is written only here, after all source files have been visited.
        editor.apply();
        // Stores BaseUrls.apiVersion as the last lite version through LiteMigration's bulk edit.
        LiteMigration.getInstance().bulk(new LiteMigrationBulkAction(LiteMigration.getInstance(),
                BaseUrls.apiVersion));
    }
}
