package com.ss.android.application.app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;
import com.bytedance.i18n.business.framework.legacy.service.appinfo.ApiThreadFactory;
import com.bytedance.i18n.business.guide.service.GuideDisplayer;
import com.bytedance.i18n.business.guide.service.GuideServiceFactory;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.application.app.core.dispatch.RefreshCallback;
import com.ss.android.framework.impression.ImpressionService;
import com.ss.android.application.app.schema.AppSchemaData;
import com.ss.android.application.app.schema.SchemaBridgeHandler;
import com.ss.android.buzz.BrowserFragment;
import com.ss.android.framework.statistic.event.BaseEvent2;
import com.ss.android.framework.statistic.AppLog;
import com.ss.android.utils.app.LocaleManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

import rx.Observable;

/**
 * Process-wide app state: the cold-start values kept in "code_start_init_config" (loaded once by
 * initAppState, written back by CodeStartInitConfig), the resumed activity and the feed refresh
 * callbacks.
 */
public final class AppController {
    /** A long kept in the app state preferences under its key; 0 before any is set. */
    public static final class StoredLong {
        private final String key;

        StoredLong(String key) {
            this.key = key;
        }

        public long get() {
            return prefs(BaseApplication.getInstance()).getLong(key, 0L);
        }

        public void set(Context context, long value) {
            prefs(context).edit().putLong(key, value).apply();
        }

        private static SharedPreferences prefs(Context context) {
            return context.getSharedPreferences("code_start_init_config", Context.MODE_PRIVATE);
        }
    }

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
    /** When the feedback list last reloaded the whole conversation (ms); 0 before any. */
    public long lastFeedbackFetchTime;
    /** When the user last repinned (favorited) an item, in ms. */
    public long lastRepinTime;
    /** The cursor of the newest feedback message read, kept in the app's preferences. */
    public final StoredLong lastReadFeedbackCursor = new StoredLong("last_read_feedback_cursor");
    /** The dislike dialog's options (the app settings' feed_actions); null until they are set. */
    public com.ss.android.framework.statistic.event.DislikeReasons statsModel;

    public com.ss.android.framework.statistic.event.DislikeReasons getStatsModel() {
        return statsModel;
    }
    public boolean appShortcutShowed;
    public boolean fetchDeeplink = true;
    public boolean fetchFirebaseDynamicLink = true;
    public int doubleVideoV410Style = 7;
    public int uiStyleFeedImagePosition;
    public boolean videoEndingViewStyle = true;
    public int lastVersionCode;
    public long appRegisterTime;
    /** Server clock minus local clock, in ms (set from the server's server_time). */
    public long serverTimeOffset;
    public long appActiveCount;
    public long currentVersionActiveCount;
    public long updateMetabBadgeInterval = 1800L;
    public boolean enableMainQueueRescheduler;
    /** Misc log route: 1 AppLog, 2 the monitor service, 3 both. */
    public int enableMiscV3Policy = 1;
    /**
     * Video preload switches (Wi-Fi / 4G, feed / immersive) and sizes: the byte caps of a preload
     * and the keys of the per-stream preload sizes.
     */
    public boolean videoCacheSwitch = true;
    public boolean video4gCacheSwitch;
    public boolean immersiveVideoCacheSwitch = true;
    public boolean immersive4gCacheSwitch;
    public int cacheWifiSize = 1;
    public int cache4gSize;
    public int videoCacheMaxSize = 512 * 1024;
    public int videoCacheMaxSize4g = 256 * 1024;
    /**
     * Campaign parameters of the deferred app link, once parsed or fetched.
     */
    public AppSchemaData schemaConfig;
    /**
     * Set whenever the system push-notification switch is reported, so the user settings get
     * synced again.
     */
    public volatile boolean apnNotifyChanged;
    /** Server settings (show_smart_view_switch, instant_view_switch_text) the settings page reads. */
    public boolean showSmartViewSwitch;
    public String instantViewSwitchText;
    /** The text size the reader chose: 0 medium, 1 small, 2 large, 3 extra large. */
    public int fontSize;
    /** Whether a web page may show its video full screen. */
    public boolean allowCustomView = true;
    /** The app settings' intercept_urls: links that browser pages may not open. */
    public List<String> interceptUrls;

    /** Shows the app's guides over a window (the push message's floating window among them). */
    public GuideDisplayer guideService;

    private AppController() {
    }

    /** Whether the url starts with one of the intercept urls. */
    public boolean isInterceptedUrl(String url) {
        if (url == null || interceptUrls == null) {
            return false;
        }
        for (String prefix : interceptUrls) {
            if (prefix != null && !prefix.isEmpty() && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Hands a page's web view to the app's web setup (the registered BrowserFragment service). */
    public void setupWebView(WebView webView) {
        ServiceRegistry.getFirst(BrowserFragment.class).setupWebView(webView.getContext(), false, webView);
    }

    /**
     * The bridge through which a browser page's scripts reach the app: the page bridge with the
     * named JS methods (bytedance://dispatch_message/ and the queue it fetches).
     */
    public SchemaBridgeHandler createBridgeHandler(Context context, WebView webView, BaseEvent2 event) {
        return new com.ss.android.buzz.magic.JsBridgeSchemaHandler(context, webView, event);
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
        guideService = ServiceRegistry.getFirst(GuideServiceFactory.class).createGuideCallbacks(appContext);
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
        enableMiscV3Policy = sp.getInt("enable_misc_v3_policy", 1);
        videoCacheSwitch = sp.getBoolean("video_cache_switch", true);
        video4gCacheSwitch = sp.getBoolean("video_4g_cache_switch", false);
        immersiveVideoCacheSwitch = sp.getBoolean("immersive_video_cache_switch", true);
        immersive4gCacheSwitch = sp.getBoolean("immersive_4g_cache_switch", false);
        cacheWifiSize = sp.getInt("cache_wifi_size", 1);
        cache4gSize = sp.getInt("cache_4g_size", 0);
        videoCacheMaxSize = sp.getInt("video_cache_max_size", 512 * 1024);
        videoCacheMaxSize4g = sp.getInt("video_cache_max_size_4g", 256 * 1024);
    }

    /**
     * The impression store the app log takes its event batches from (ImpressionServiceProvider's),
     * fetched once; null while no provider is registered.
     */
    private volatile ImpressionService impressionService;

    private ImpressionService impressionService() {
        if (impressionService == null) {
            ImpressionServiceProvider provider = ServiceRegistry.getFirstOrNull(ImpressionServiceProvider.class);
            if (provider != null) {
                ImpressionService service = provider.getImpressionConfig();
                // The local impression store (held weakly there; the cache lives with the app).
                service.setListener(ArticleCache.getInstance(appContext != null ? appContext : BaseApplication.instance));
                impressionService = service;
            }
        }
        return impressionService;
    }

    /** A new app-log session began (sessionId): impressions from now on belong to it. */
    public void deleteEvents(long sessionId) {
        ImpressionService service = impressionService();
        if (service != null) {
            service.setSessionTime(sessionId);
        }
    }

    /** The impressions pending since flushTime, as JSON; an empty array without an impression store. */
    public Observable<JSONArray> loadEventsAsync(long flushTime) {
        ImpressionService service = impressionService();
        return service != null ? service.fetchImpressions(flushTime) : Observable.just(new JSONArray());
    }

    /** Up to limit stored impressions after startId for the given tag. */
    public List<EventRecord> queryEvents(long startId, String tag, int limit) {
        ImpressionService service = impressionService();
        return service != null ? service.loadImpressions(startId, tag, limit) : new ArrayList<EventRecord>();
    }

    /** Writes the counters that change while the app runs back to "code_start_init_config". */
    public void flush() {
        if (appContext == null) {
            return;
        }
        appContext.getSharedPreferences("code_start_init_config", Context.MODE_PRIVATE).edit()
                .putLong("app_register_time", appRegisterTime)
                .putLong("app_active_count", appActiveCount)
                .putLong("current_version_active_count", currentVersionActiveCount)
                .putInt("last_version_code", lastVersionCode)
                .apply();
    }

    /** The app-log config changed: the state is saved so that it matches the new settings. */
    public void onAppLogConfigUpdated() {
        flush();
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
        // The visible activity's refresh (AppController12Runnable's, which stays out of the build):
        // the refresh callbacks reload, the main fragment's page controller fetches the layer configs.
        loadBuzzFeed(activity, false, 101);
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

    /**
     * The share texts' templates by platform, as JSON (the app settings' share_templates); empty
     * while no settings are applied.
     */
    public String getShareTemplates() {
        return shareTemplates;
    }

    private String shareTemplates = "";

    public void setShareTemplates(String shareTemplates) {
        this.shareTemplates = shareTemplates;
    }

    public Locale getLocale() {
        return LocaleManager.getInstance().getCurrentLocale();
    }

    /**
     * Drops the host lists picked for the old locale. The hosts (BaseUrls) are the same for every
     * locale here, so none are kept to drop.
     */
    public void clearHostLists() {
    }

    /** Fetches the app settings again (AppSettingsFetcher) and the settings thread of ApiThreadFactory. */
    public void fetchConfig() {
        NetworkThreads.submit(new AppSettingsFetcher(appContext));
        NetworkThreads.submit(ServiceRegistry.getFirst(ApiThreadFactory.class).createThread(appContext));
    }

    /** Queues a user action (a deleted comment...) with the others the app sends in batches. */
    public void dispatchBatchAction(com.ss.android.application.app.batchaction.ActionRecord record) {
        ArticleCache.getInstance(appContext).enqueueBatchAction(record);
    }

    /** Forgets the articles cached for the old locale. */
    public void clearArticleCache() {
        ArticleCache.getInstance(appContext).clearArticles();
    }

    /** Redraws the permanent notification after a settings change; none is shown in this build. */
    public void refreshPermanentNotify() {
    }

    /** Keeps the session's settings: each setting here is stored as it changes, so none is left. */
    public void saveSessionState(Context context) {
    }

    public void addRefreshCallback(RefreshCallback callback) {
        if (callback != null && !refreshCallbacks.contains(callback)) {
            refreshCallbacks.add(callback);
        }
    }

    public void removeRefreshCallback(RefreshCallback callback) {
        refreshCallbacks.remove(callback);
    }

    /** Whether a reply to the user's feedback may be announced: the feedback page turns it on. */
    public boolean showFeedbackAlert;

    /** The app's refresh is done: each registered callback is told (RefreshCallback.onFinished). */
    public void onRefreshDone(boolean changed) {
        for (RefreshCallback callback : refreshCallbacks) {
            callback.onFinished();
        }
    }

    /** The push messages seen lately, by id: the time each was last shown (DuplicateHandler). */
    private final com.ss.android.utils.kit.SizeLimitedCache<Long, com.ss.android.utils.kit.SizeLimitedCache.Key2>
            notifyMessages = new com.ss.android.utils.kit.SizeLimitedCache<>(100);

    public com.ss.android.utils.kit.SizeLimitedCache.Key2 createNotifyMessage(long id, long now) {
        return new com.ss.android.utils.kit.SizeLimitedCache.Key2(id, now);
    }

    /** Whether a message of this id was seen before; the record keeps the earlier one until sendMessage. */
    public synchronized boolean addNotifyMessage(com.ss.android.utils.kit.SizeLimitedCache.Key2 key) {
        return notifyMessages.containsKey(key.id);
    }

    /** The record of the earlier message with this key's id, or null. */
    public synchronized com.ss.android.utils.kit.SizeLimitedCache.Key2 refreshBadgeFromAccount(
            com.ss.android.utils.kit.SizeLimitedCache.Key2 key) {
        return notifyMessages.get(key.id);
    }

    /** 10010 (a key in obj): the message record takes that key as the message's latest showing. */
    public synchronized void sendMessage(android.os.Message msg) {
        if (msg.what == 10010 && msg.obj instanceof com.ss.android.utils.kit.SizeLimitedCache.Key2) {
            com.ss.android.utils.kit.SizeLimitedCache.Key2 key = (com.ss.android.utils.kit.SizeLimitedCache.Key2) msg.obj;
            notifyMessages.put(key.id, key);
        }
    }

    /**
     * The read state of the article a detail link opens (group_id, item_id and aggr_type of its
     * query), as the article cache keeps it: 0 not cached, 1 cached (seen), 2 read.
     */
    public int resolveDetailUrl(String url) {
        android.net.Uri uri = android.net.Uri.parse(url);
        long groupId = com.ss.android.application.app.schema.SchemaManager.getQueryLongOrDefault(uri, "group_id", 0);
        long itemId = com.ss.android.application.app.schema.SchemaManager.getQueryLongOrDefault(uri, "item_id", groupId);
        int aggrType = (int) com.ss.android.application.app.schema.SchemaManager.getQueryLongOrDefault(uri, "aggr_type", 0);
        Context context = appContext != null ? appContext : BaseApplication.instance;
        return com.ss.android.application.app.core.ArticleCache.getInstance(context).getReadState(
                new com.ss.android.coremodel.SpipeItem(com.ss.android.coremodel.ItemType.ARTICLE, groupId, itemId, aggrType));
    }

    /** A push (source: Notification, Window or Alert) will open this detail link: logged. */
    public void handleDetailDeepLink(String url, boolean preload, String source, org.json.JSONObject imprExtras) {
        Context context = appContext != null ? appContext : BaseApplication.instance;
        com.ss.android.utils.kit.file.FileLogger.log(context, source + " opens " + url + " " + imprExtras);
    }

    /** The main screen's tab a push's launch lands on; 0, the home tab, starts a new task. */
    public int getPreferredTabId() {
        return preferredTabId;
    }

    private int preferredTabId = 0;

    /**
     * Asks the registered feed refresh callbacks to reload, on the main thread. Callers pass whether
     * the reload is forced and its source (101: app visible again / push switched on); every
     * registered callback is told either way.
     */
    public void loadBuzzFeed(Context context, final boolean force, final int source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (RefreshCallback callback : refreshCallbacks) {
                    callback.onRefresh();
                }
            }
        });
    }
}
