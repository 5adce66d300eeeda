package com.ss.android.application.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ss.android.application.app.core.dispatch.RefreshCallback;
import com.ss.android.application.app.schema.AppSchemaData;
import com.ss.android.framework.statistic.AppLog;
import com.ss.android.utils.app.LocaleManager;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide app state: the cold-start values kept in "code_start_init_config" (loaded once by
 * initAppState, written back by CodeStartInitConfig), the resumed activity and the feed refresh
 * callbacks.
 */
public final class AppController {
    private static volatile AppController instance;

    public Context appContext;
    private boolean stateInitialized;
    private WeakReference<Activity> currentActivityRef;
    /**
     * 1 while no activity of this process has resumed yet (cold launch, e.g. from a push), 2 once
     * one has.
     */
    private volatile int launchState = 1;
    private final CopyOnWriteArrayList<RefreshCallback> refreshCallbacks = new CopyOnWriteArrayList<>();

    public long uploadGcmTokenInterval = 86400L;
    public boolean appShortcutShowed;
    public boolean fetchDeeplink = true;
    public boolean fetchFirebaseDynamicLink = true;
    public int doubleVideoV410Style = 7;
    public int uiStyleFeedImagePosition;
    public boolean videoEndingViewStyle = true;
    public int lastVersionCode;
    public long appRegisterTime;
    public long appActiveCount;
    public long currentVersionActiveCount;
    public long updateMetabBadgeInterval = 1800L;
    public boolean enableMainQueueRescheduler;
    /**
     * Campaign parameters of the deferred app link, once parsed or fetched.
     */
    public AppSchemaData schemaConfig;
    /**
     * Set whenever the system push-notification switch is reported, so the user settings get
     * synced again.
     */
    public volatile boolean apnNotifyChanged;

    private AppController() {
    }

    public static AppController getInstance() {
        if (instance == null) {
            synchronized (AppController.class) {
                if (instance == null) {
                    instance = new AppController();
                }
            }
        }
        return instance;
    }

    /**
     * Startup entry (AppInitTask): loads the stored state for the application.
     */
    public void init(Context context) {
        initAppState(context);
    }

    /**
     * Loads the stored cold-start state on the first call only; later calls return at once.
     */
    public synchronized void initAppState(Context context) {
        if (stateInitialized || context == null) {
            return;
        }
        stateInitialized = true;
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences sp = appContext.getSharedPreferences("code_start_init_config", Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }
        appShortcutShowed = sp.getBoolean("app_shortcut_showed", false);
        uploadGcmTokenInterval = sp.getLong("upload_gcm_token_interval", 86400L);
        fetchDeeplink = sp.getBoolean("fetch_deeplink", true);
        fetchFirebaseDynamicLink = sp.getBoolean("fetch_firebase_dynamic_link", true);
        doubleVideoV410Style = sp.getInt("double_video_v410_style", 7);
        uiStyleFeedImagePosition = sp.getInt("ui_style_feed_image_position", 0);
        videoEndingViewStyle = sp.getBoolean("video_ending_view_style", true);
        lastVersionCode = sp.getInt("last_version_code", 0);
        appRegisterTime = sp.getLong("app_register_time", 0L);
        appActiveCount = sp.getLong("app_active_count", 0L);
        currentVersionActiveCount = sp.getLong("current_version_active_count", 0L);
        updateMetabBadgeInterval = sp.getLong("update_metab_badge_interval_forsp", 1800L);
        enableMainQueueRescheduler = sp.getBoolean("enable_main_queue_rescheduler", false);
    }

    /**
     * True until a launch has recorded the app register time in "code_start_init_config". Loads
     * the stored state from the application first if nothing has loaded it yet.
     */
    public boolean isFirstLaunch() {
        if (!stateInitialized && BaseApplication.instance != null) {
            initAppState(BaseApplication.instance);
        }
        return appRegisterTime == 0L;
    }

    public void markApnNotifyChanged(Boolean enabled) {
        apnNotifyChanged = true;
    }

    /**
     * The release build tag reported as "release_build", the same one AppLog sends.
     */
    public String buildVersionTag() {
        return AppLog.sReleaseBuild != null ? AppLog.sReleaseBuild : "";
    }

    public void onActivityResumed(Activity activity) {
        currentActivityRef = new WeakReference<>(activity);
        launchState = 2;
    }

    public int getLaunchState() {
        return launchState;
    }

    /**
     * The launcher intent of this app, which opens the home page.
     */
    public Intent createHomeIntent() {
        Context context = appContext != null ? appContext : BaseApplication.instance;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }

    /**
     * Forgets the activity only if it is still the current one.
     */
    public void onActivityPaused(Activity activity) {
        if (getCurrentActivity() == activity) {
            currentActivityRef = null;
        }
    }

    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = currentActivityRef;
        return ref != null ? ref.get() : null;
    }

    public Locale getLocale() {
        return LocaleManager.getInstance().getCurrentLocale();
    }

    public void addRefreshCallback(RefreshCallback callback) {
        if (callback != null && !refreshCallbacks.contains(callback)) {
            refreshCallbacks.add(callback);
        }
    }

    public void removeRefreshCallback(RefreshCallback callback) {
        refreshCallbacks.remove(callback);
    }
}
