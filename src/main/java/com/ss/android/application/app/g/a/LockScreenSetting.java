/*
 * Holds lock-screen preferences under the store name "lock_screen_setting_pref_name", with one
 * shared instance per process. Each field is a typed property with a key and a default, and
 * LockScreenSetting$1 fills them in from AppSettings in one bulk edit. The migration version is 0,
 * and onMigrate does nothing.
 */
package com.ss.android.application.app.g.a;

import com.ss.android.framework.migration.PreferenceStore;

import java.util.concurrent.TimeUnit;

public class LockScreenSetting extends PreferenceStore {
    public static volatile LockScreenSetting sInstance = null;
    public BooleanProperty enableLockScreen = new BooleanProperty("push_setting_enable_lock_screen", Boolean.FALSE);
    public IntProperty closeSettingTipShowMaxTimes = new IntProperty("push_setting_close_setting_tip_show_max_times", 3);
    public IntProperty lockScreenCardType = new IntProperty("push_setting_lock_screen_card_type", 1);
    public BooleanProperty isSupportLittleVideo = new BooleanProperty("push_setting_lockscreen_is_support_little_video", Boolean.FALSE);
    public IntProperty lockScreenGuideStrategyType = new IntProperty("push_setting_lockscreen_guide_strategy_type", -1);
    public IntProperty lockScreenGuideShowThreshold = new IntProperty("push_setting_lockscreen_guide_show_threshold", 3);
    /**
     * The default is stored in seconds: four hours gives 4 × 3600 = 14400.
     */
    public LongProperty lockScreenShowInterval = new LongProperty("lockscreen_setting_show_interval", TimeUnit.HOURS.toSeconds(4));

    /**
     * Uses double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the second check inside the lock stops two racing callers from each creating
     * one.
     */
    public static LockScreenSetting getInstance() {
        if (sInstance == null) {
            synchronized (LockScreenSetting.class) {
                if (sInstance == null) {
                    sInstance = new LockScreenSetting();
                }
            }
        }
        return sInstance;
    }

    public LockScreenSetting() {
    }

    @Override
    public int getMigrationVersion() {
        return 0;
    }

    @Override
    public String getPrefName() {
        return "lock_screen_setting_pref_name";
    }

    @Override
    public void onMigrate(int previousSchemaVersion) {

    }
}
