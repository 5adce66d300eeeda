/*
 * Decides whether this app may post push notifications by combining an in-memory flag, a flag held
 * by JobModel, an "allow settings notify" gate and the system-level notification permission. The
 * static sNotifyEnabled is read from and written to a caller's SharedPreferences under
 * "notify_enabled". notifyPushStatusChanged copies a changed value to PlayerControls and JobModel.
 * The gate is loaded once into the shared static ImageFilters.defaultValue and then reused.
 * isPushEnable needs both the gated JobModel flag and the system check to be true.
 */
package com.jalnelin.sdk.status;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.bytedance.i18n.business.framework.init.service.PlayerControls;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.push.service.PushStatusManager;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.jalnelin.job.JobModel;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.core.util.ImageFilters;
import com.ss.android.framework.statistic.ExceptionReporter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PushNotifyStatusController implements PushStatusManager {

    /**
     * Name of the AppOpsManager field read by reflection in isNotificationEnabled on KitKat
     * through pre-O devices.
     */
    public static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Static, so every instance shares it; it stays true until loadLocalData,
     * setNotifyEnableVarValue or notifyPushStatusChanged changes it.
     */
    public static boolean sNotifyEnabled = true;

    @Override
    public boolean getNotifyEnableVarValue() {
        return sNotifyEnabled;
    }

    @Override
    public boolean getDefaultPushStatus() {
        // Push defaults to on except in alpha builds; loadLocalData uses this when the key is
        // missing.
        return !AppConfig.isAlphaBuild;
    }

    /**
     * Returns the gated in-memory flag, whereas isAppPushEnable returns the gated JobModel flag;
     * both are false when the gate is off.
     */
    public boolean getAppPushEnabled() {
        if (getAllowSettingsNotifyEnable(BaseApplication.getInstance())) {
            return sNotifyEnabled;
        } else {
            return false;
        }
    }

    public boolean getNotifyStatusFromSp() {
        return JobModel.getInstance().isNotifyEnabled();
    }

    @Override
    public boolean isAppPushEnable() {
        if (getAllowSettingsNotifyEnable(BaseApplication.getInstance())) {
            return getNotifyStatusFromSp();
        } else {
            return false;
        }
    }

    @Override
    public void setNotifyEnableVarValue(boolean value) {
        sNotifyEnabled = value;
    }

    @Override
    public boolean isSystemPushEnable(Context context) {
        return isNotificationEnabled(context);
    }

    @Override
    public void saveNotifyStatusIntoSp(boolean isPushOn) {
        final JobModel jobModel = JobModel.getInstance();
        jobModel.setNotifyEnable(isPushOn);
    }

    @Override
    public void handleSaveData(Context context) {
        // Saves through whichever PushStatusManager the registry returns first, passing the static
        // flag rather than anything read from context.
        PushStatusManager pushStatusManager = ServiceRegistry.getFirstOrNull(PushStatusManager.class);
        pushStatusManager.saveNotifyStatusIntoSp(sNotifyEnabled);
    }

    @Override
    public boolean isPushEnable(Context context) {
        return isAppPushEnable() && isSystemPushEnable(context);
    }

    @Override
    public void loadLocalData(SharedPreferences sharedPreferences) {
        if (sharedPreferences == null) {
            return;
        }
        // A missing key falls back to getDefaultPushStatus; a null preferences object leaves the
        // flag unchanged.
        sNotifyEnabled = sharedPreferences.getBoolean("notify_enabled", getDefaultPushStatus());
    }

    @Override
    public void saveDataIntoLocal(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        // Only stages the value; the caller owns the editor and must commit or apply it.
        editor.putBoolean("notify_enabled", sNotifyEnabled);
    }

    @Override
    public void checkNotifyStatusState(Context context) {
        // Only the gate can make the two values differ: with the gate off, notifyEnabled is false,
        // so a true JobModel flag gets cleared; with it on, both reads match and nothing is
        // written.
        try {
            //检查notify_enabled
            boolean notifyEnabled = isAppPushEnable();
            // make sure the client instance exists
            JobModel.getInstance();
            //设置给push
            if (notifyEnabled
                    != JobModel.getInstance().isNotifyEnabled()) {
                JobModel.getInstance().setNotifyEnable(isAppPushEnable());
            }}catch (Throwable th){
            // Any failure, including one from the JobModel calls, is reported and not rethrown.
            ExceptionReporter.reportException(th);
        }
    }

    /**
     * 配置是否允许通知
     */
    public boolean getAllowSettingsNotifyEnable(Context context) {
        try {
            // -1 marks "not loaded yet"; once any other value is stored it is never reread, so
            // later preference or config changes are not seen.
            if (ImageFilters.defaultValue == -1) {
                // Cached config wins; otherwise the "app_setting" preference is used, defaulting
                // to 1 (allowed).
                if (!ServiceRegistry.getFirstOrNull(PlayerControls.class).hasCachedConfig()) {
                    SharedPreferences sharedPreferences = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
                    ImageFilters.defaultValue = sharedPreferences.getInt("allow_settings_notify_enable", 1);
                } else {
                    ImageFilters.defaultValue = ServiceRegistry.getFirstOrNull(PlayerControls.class).getAllowSettingsNotifyEnable();
                }

            }
            // Any positive value allows notifications; 0 or a negative value forbids them.
            return ImageFilters.defaultValue > 0;
        } catch (Exception e) {
            // Any exception counts as allowed, and if it came before the assignment the cache
            // stays -1 so the next call tries again.
            return true;
        }
    }

    @Override
    public void notifyPushStatusChanged(Boolean newStatus) {
        // AppController is told on every call, even when the status does not change.
        AppController.getInstance().markApnNotifyChanged(newStatus);
        // Only a real change updates the flag, PlayerControls and JobModel.
        if (sNotifyEnabled != newStatus) {
            sNotifyEnabled = newStatus;
            ServiceRegistry.getFirstOrNull(PlayerControls.class).setNotifyEnabled(sNotifyEnabled);
            saveNotifyStatusIntoSp(newStatus);
            JobModel.getInstance().setNotifyEnable(newStatus);
        }
    }

    public boolean isNotificationEnabled(Context context) {
        // Starts true, so an exception or an API level below KitKat reports notifications as
        // enabled.
        boolean enabled = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // On O and later, reaches the notification service's hidden getService and
                // areNotificationsEnabledForPackage by reflection, passing this package's name and
                // uid.
                Method sServiceField = mNotificationManager.getClass().getDeclaredMethod("getService");
                sServiceField.setAccessible(true);
                Object sService = sServiceField.invoke(mNotificationManager);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Method method = sService.getClass()
                        .getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
                method.setAccessible(true);
                enabled = (boolean) method.invoke(sService, pkg, uid);
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                int uid = appInfo.uid;
                // Below O, asks checkOpNoThrow about the OP_POST_NOTIFICATION op for this uid and
                // AppConfig.packageName; only MODE_ALLOWED counts as enabled.
                Class appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method m = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

                // The field is static, so the argument passed to get is ignored.
                int value = (int) opPostNotificationValue.get(Integer.class);
                Integer value1 = (Integer) m.invoke(mAppOps, value, uid, AppConfig.packageName);

                enabled = (value1 == AppOpsManager.MODE_ALLOWED);
            }
        } catch (Exception e) {
        }
        return enabled;
    }
}
