/*
 * Lazily created singleton group of app-wide preferences kept in the "app_global_setting_pref"
 * file. Each property pairs a key with a default value. applySettings copies two server-provided
 * flags into a bulk edit, and the other properties are only declared here. The migration version
 * is 0, and onMigrate does nothing.
 */
package com.ss.android.application.app.core.settings;

import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.AppSettings;

public final class GlobalSettings extends SettingsGroup {
    public static Lazy<GlobalSettings> FACTORY = new Lazy() {
        @Override
        public final Object create() {
            return new GlobalSettings();
        }
    };
    public BooleanProperty enableSpApplyOptimize = new BooleanProperty("enable_sp_apply_optimize", Boolean.valueOf(true));
    /**
     * This default is read from AppController once, when this object is first built, not on each
     * access.
     */
    public BooleanProperty needFetchFacebookDeeplink = new BooleanProperty("need_fetch_facebook_deeplink", Boolean.valueOf(AppController.getInstance().fetchDeeplink));
    public BooleanProperty disableImpressionRelyOnEventV1 = new BooleanProperty("disable_impression_rely_on_event_v1", Boolean.valueOf(false));
    /** The keep-alive push settings, as the server's app settings last gave them (PushSettingHelper). */
    public IntProperty mGlobalAlivePushIntervalMinute = new IntProperty("global_alive_push_interval_minute", 0);
    public BooleanProperty mEnableAlivePushSwitch = new BooleanProperty("enable_alive_push_switch", Boolean.FALSE);
    public BooleanProperty mEnableAlivePushDefaultValue = new BooleanProperty("enable_alive_push_default_value", Boolean.FALSE);
    public LongProperty lastPushRegTime = new LongProperty("last_push_reg_time", 0L);

    public static GlobalSettings getInstance() {
        return FACTORY.get();
    }

    @Override
    public final void applySettings(AppSettings appSettings, BulkEdit bulkEdit) {
        // Only these two flags are refreshed from server settings; the alive-push and
        // registration-time properties are left unchanged here.
        this.enableSpApplyOptimize.addToBulk(appSettings.mEnableSpApplyOptimize, bulkEdit);
        this.disableImpressionRelyOnEventV1.addToBulk(appSettings.mDisableImpressionRelyOnEventV1, bulkEdit);
    }

    @Override
    public final int getMigrationVersion() {
        return 0;
    }

    @Override
    public final String getPrefName() {
        return "app_global_setting_pref";
    }

    @Override
    public final void onMigrate(int oldVersion) {
    }
}
