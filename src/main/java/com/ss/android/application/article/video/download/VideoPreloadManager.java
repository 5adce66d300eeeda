/*
 * Runs video preloading through the proxyserver library's ProxyManager with two disk caches and
 * turns the proxy's statistics callbacks into EventBus events. init and release install the
 * size-capped DiskLruCache and start the proxy registry once, startProxy installs the other
 * DiskCache, and stopProxy cancels pending work and empties the LRU cache and its header records.
 * preloadArticle and preloadWithCallback share the shouldPreload network gate, start either the
 * TTVideoLoader or the proxy as VideoSettings chooses, and then issue preload requests whose
 * per-video state lives in the VideoPreloadCache map. getPreloadStatus compares cached bytes with
 * the recorded content length.
 */
package com.ss.android.application.article.video.download;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.video.VideoConfig;
import com.ss.android.application.article.video.api.VideoPreloader;
import com.ss.android.application.article.video.selection.AdaptiveStreamSelector;
import com.ss.android.application.article.video.selection.StreamEntry;
import com.ss.android.application.article.video.selection.StreamInfo;
import com.ss.android.application.article.video.sp.VideoSettings;
import com.ss.android.application.social.CacheDirs;
import com.ss.android.buzz.event.BuzzStatEvents;
import com.ss.android.buzz.extensions.VideoPreloadExtensionsKt;
import com.ss.android.framework.FrameworkGlobals;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.network.threadpool.TaskRunnable;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.ttvideo.wrapper.TTVideoLoader;
import com.ss.android.utils.kit.string.StringUtils;
import com.ss.android.application.article.video.api.VideoPathCallback;
import com.ralvotix.proxyserver.DiskCache;
import com.ralvotix.proxyserver.DiskLruCache;
import com.ralvotix.proxyserver.Preloader;
import com.ralvotix.proxyserver.ProxyManager;
import com.ralvotix.proxyserver.ProxyRegistry;
import com.ralvotix.proxyserver.StatisticsCallback;
import com.ralvotix.proxyserver.db.HeaderEntry;
import com.ralvotix.proxyserver.db.VideoHeaderStore;
import com.ralvotix.proxyserver.util.KeyUtils;
import com.ralvotix.proxyserver.util.ProxyUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;

public class VideoPreloadManager implements VideoPreloader {
    public static String TAG = "k";
    /**
     * Volatile so the double-checked getInstance publishes a fully built object.
     */
    public static volatile VideoPreloadManager instance;
    public boolean enabled = false;
    /**
     * Set once init succeeds, after which init returns at once; a failed run leaves it false so
     * the next call retries.
     */
    public boolean initialized;
    /**
     * Set just before ProxyRegistry.start is called, so start is attempted at most once per
     * instance even if that attempt throws.
     */
    public boolean registryStarted;
    /**
     * Handed to ProxyManager by both startProxy and release; it reposts proxy callbacks on the
     * EventBus and removes keys from the PreloadManager2 URL collections.
     */
    public StatisticsCallback statisticsCallback = new StatisticsCallback() {

        @Override
        public final void onPreloadProgress(boolean finished, String url, int current, int total) {
            EventBus.getDefault().post(new PreloadProgressEvent(finished, url, current, total));
        }

        @Override
        public final void onPreloadCompleted(boolean finished, final String url, int current, int total) {
            // Acts only on a finished preload whose current count differs from total, e.g.
            // finished at 300 of 1000; a run ending at 1000 of 1000 posts nothing here.
            if (finished && current != total) {
                // Without a DiskCache there is nothing to delete and no PreloadCompletedEvent is
                // posted.
                final DiskCache diskCache = ProxyManager.diskCache;
                if (diskCache != null) {
                    // Drop the partially cached file off the main thread, then notify on the main thread.
                    Observable.just(Integer.valueOf(1)).subscribeOn(NetworkThreads.SCHEDULER).map(new Func1<Integer, Integer>() {

                        @Override
                        public final Integer call(Integer value) {
                            if (!TextUtils.isEmpty(url)) {
                                // The same KeyUtils key indexes both the header store and the disk
                                // cache file.
                                final String key = KeyUtils.generateKey(url);
                                Context context = ProxyManager.appContext;
                                if (context != null) {
                                    final VideoHeaderStore headerStore = VideoHeaderStore.getInstance(context);
                                    if (!TextUtils.isEmpty(key)) {
                                        // Drops the flag-1 header entry from the in-memory map at
                                        // once, while the stored copy is deleted later on the
                                        // store's executor.
                                        Map<String, HeaderEntry> entries = headerStore.cacheByFlag.get(1);
                                        if (entries != null) {
                                            entries.remove(key);
                                        }
                                        headerStore.executor.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                headerStore.deleteEntry(key, 1);
                                            }
                                        });
                                    }
                                }
                                // Failures here, including a null file from getFile, are swallowed
                                // so the event below is still posted.
                                try {
                                    diskCache.getFile(key).delete();
                                } catch (Throwable ignored) {
                                }
                            }
                            // Returns the input unchanged; the map step exists only to run the
                            // cleanup on NetworkThreads.SCHEDULER before the main-thread post.
                            return value;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {

                        @Override
                        public final void call(Integer value) {
                            // Posted even when the URL was empty and nothing was deleted.
                            EventBus.getDefault().post(new PreloadCompletedEvent());
                        }
                    });
                }
            }
        }

        @Override
        public final void onVideoInfo(boolean success, String url, boolean flag, int first, int second, int third, int fourth, String info) {
            // Repackages the remaining arguments, in order, as a VideoConfig event.
            EventBus.getDefault().post(new VideoConfig(url, flag, first, second, third, fourth, info));
        }

        @Override
        public final void onPreloadResult(Boolean success, String url, Throwable error) {
            // Only an explicit false is reported; true and null post nothing, and the URL goes
            // into the event's message field.
            if (success != null && !success.booleanValue()) {
                EventBus.getDefault().post(new PreloadErrorEvent(success, error, url));
            }
        }

        @Override
        public final void onPreloadRemoved(boolean cached, IOException exception, int code, long start, long end, String url, String host, String key, String extra) {
            // cached selects which PreloadManager2 collection loses the key; each is locked on
            // itself while it changes, and a null key leaves both untouched.
            if (cached) {
                synchronized (PreloadManager2.cachedPreloadUrls) {
                    if (key != null) {
                        PreloadManager2.cachedPreloadUrls.remove(key);
                    }
                }
                return;
            }
            synchronized (PreloadManager2.preloadUrls) {
                if (key != null) {
                    PreloadManager2.preloadUrls.remove(key);
                }
            }
        }
    };

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two threads from both constructing.
     */
    public static VideoPreloadManager getInstance() {
        if (instance == null) {
            synchronized (VideoPreloadManager.class) {
                if (instance == null) {
                    instance = new VideoPreloadManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void init() {
        if (!this.initialized) {
            try {
                // release builds and installs the size-capped DiskLruCache and the statistics
                // callback, so init always does that setup before the registry starts.
                release();
                if (!this.registryStarted) {
                    this.registryStarted = true;
                    ProxyRegistry.getInstance().start();
                }
                this.initialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void startProxy() {
        // Any exception is swallowed; steps that ran before it stay applied, so the statistics
        // callback may be left unset.
        try {
            // Builds the DiskCache over the directory chosen with flag true, the same one
            // getCacheDir returns.
            DiskCache diskCache = new DiskCache(CacheDirs.getCacheDir(FrameworkGlobals.application, true));
            ProxyManager.retryCount = 2;
            ProxyManager.initDiskCache(diskCache, FrameworkGlobals.application);
            ProxyManager.statisticsCallback = this.statisticsCallback;
        } catch (Exception ignored) {
        }
    }

    @Override
    public final File getCacheDir() {
        // The same directory startProxy hands to the proxy's disk cache.
        return CacheDirs.getCacheDir(FrameworkGlobals.application, true);
    }

    @Override
    public final void release() {
        try {
            // Uses the directory chosen with flag false, whereas startProxy passes true.
            DiskLruCache diskLruCache = new DiskLruCache(CacheDirs.getCacheDir(FrameworkGlobals.application, false));
            // The setting is multiplied by 1024 * 1024 in int arithmetic, e.g. 200 gives
            // 209,715,200; the product only fits for values up to 2047.
            diskLruCache.setMaxSize(VideoSettings.INSTANCE.getVideoPreloadCacheSize().getTypedValue().intValue() * 1024 * 1024);
            ProxyManager.initDiskLruCache(diskLruCache, FrameworkGlobals.application);
            // Installs the same callback as startProxy, so it is in place whichever of the two ran
            // last.
            ProxyManager.statisticsCallback = this.statisticsCallback;
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void stopProxy() {
        // Does nothing when ProxyManager holds no DiskLruCache.
        final DiskLruCache diskLruCache = ProxyManager.diskLruCache;
        if (diskLruCache != null) {
            // Cancels preloads synchronously, then the registry's work through
            // ProxyUtils.runAsync, before touching the caches.
            Preloader.getInstance().cancelAll();
            final ProxyRegistry registry = ProxyRegistry.getInstance();
            ProxyUtils.runAsync(new Runnable() {
                @Override
                public void run() {
                    registry.cancelAll();
                }
            });
            Context context = ProxyManager.appContext;
            if (context != null) {
                final VideoHeaderStore headerStore = VideoHeaderStore.getInstance(context);
                // Clears flag-0 header entries in memory at once and deletes them from the store
                // on its executor; flag-1 entries, used by the completion cleanup and
                // getPreloadStatus, are kept.
                Map<String, HeaderEntry> entries = headerStore.cacheByFlag.get(0);
                if (entries != null) {
                    entries.clear();
                }
                headerStore.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        headerStore.deleteAll(0);
                    }
                });
            }
            // Removes any queued cleanup runnable first, so it does not run once clear has been
            // queued on the cache's executor.
            diskLruCache.handler.removeCallbacks(diskLruCache.cleanupRunnable);
            diskLruCache.executor.execute(new Runnable() {
                @Override
                public void run() {
                    diskLruCache.clear();
                }
            });
        }
    }

    @Override
    public final void preloadArticle(final Context context, final Article article) {
        // shouldPreload rejects a null article, so the code below never dereferences null.
        if (shouldPreload(context, article)) {
            // Either the TTVideoLoader data loader or this proxy is started, never both, as
            // VideoSettings chooses.
            if (VideoSettings.INSTANCE.shouldUseDataLoader()) {
                TTVideoLoader.startLoader(context);
            } else {
                init();
            }
            // The URL lookup and preload request run inside a TaskRunnable named
            // video-push-preload rather than directly in this call, with force passed as false.
            new TaskRunnable(new Runnable() {

                @Override
                public final void run() {
                    VideoPreloadCache.getInstance().preloadArticleVideo(context, article, false);
                }
            }, "video-push-preload", false).submit();
        }
    }

    /**
     * Gates preloading on network type and the AppController cache switches.
     */
    private boolean shouldPreload(Context context, Article article) {
        if (article == null) {
            return false;
        }
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
        // Non-immersive articles use videoCacheSwitch on WiFi and video4gCacheSwitch on 4G,
        // immersive ones use immersiveVideoCacheSwitch and immersive4gCacheSwitch, and any other
        // network type fails; isPreloadEnabled overrides all of these for every non-null article.
        // Example: an immersive article on WiFi with immersiveVideoCacheSwitch off and
        // isPreloadEnabled false returns false even if videoCacheSwitch is on.
        if ((!article.mIsImmersive && ((networkType == NetworkUtils.NetworkType.WIFI && AppController.getInstance().videoCacheSwitch) || (networkType == NetworkUtils.NetworkType.MOBILE_4G && AppController.getInstance().video4gCacheSwitch))) || ((article.mIsImmersive && ((networkType == NetworkUtils.NetworkType.WIFI && AppController.getInstance().immersiveVideoCacheSwitch) || (networkType == NetworkUtils.NetworkType.MOBILE_4G && AppController.getInstance().immersive4gCacheSwitch))) || ServiceRegistry.getFirstOrNull(AppInfoService.class).isPreloadEnabled())) {
            return true;
        }
        return false;
    }

    // Returns 0 when nothing is cached, 1 when partially cached, 2 when fully cached.
    public final int getPreloadStatus(String url, boolean flag) {
        // An empty or null URL counts as nothing cached.
        if (StringUtils.isEmpty(url)) {
            return 0;
        }
        // cachedSize comes from the Preloader, while totalSize is the flag-1 header's content
        // length and stays 0 when there is no header store or entry.
        long cachedSize = Preloader.getInstance().getCachedSize(true, true, url);
        VideoHeaderStore videoHeaderStore = Preloader.getInstance().headerStore;
        long totalSize = 0;
        if (videoHeaderStore != null && !TextUtils.isEmpty(url)) {
            HeaderEntry entry = videoHeaderStore.getEntry(KeyUtils.generateKey(url), 1);
            if (entry != null) {
                totalSize = entry.contentLength;
            }
        }
        // Worked cases: 100 of 400 returns 1 and 400 of 400 returns 2; 0 cached, 500 cached
        // against 400, or any bytes with no header entry (total 0) all return 0.
        if (cachedSize > 0 && cachedSize < totalSize) {
            return 1;
        }
        if (cachedSize <= 0 || cachedSize != totalSize) {
            return 0;
        }
        return 2;
    }

    /**
     * Like preloadArticle, but runs its lookup in this call, reuses or picks an adaptive stream
     * and tells pathCallback the cache file name; every failure path falls back to
     * preloadArticleVideo without calling pathCallback.
     */
    public final void preloadWithCallback(Context context, Article article, VideoPathCallback pathCallback) {
        boolean preloaded;
        if (shouldPreload(context, article)) {
            if (VideoSettings.INSTANCE.shouldUseDataLoader()) {
                TTVideoLoader.startLoader(context);
            } else {
                init();
            }
            // An invalid video skips stream selection and goes straight to the fallback at the
            // end.
            if (article.mVideo.isValid()) {
                VideoPreloadCache preloadCache = VideoPreloadCache.getInstance();
                if (article == null || article.mVideo.urlList == null || article.mVideo.urlList.isEmpty()) {
                    preloaded = false;
                } else {
                    String videoKey = article.getVideoKey();
                    // A stream chosen earlier is kept in the shared PreloadInfo, so repeat calls
                    // for the same video key skip selection.
                    PreloadInfo preloadInfo = preloadCache.preloadInfos.get(videoKey);
                    StreamInfo streamInfo = preloadInfo != null ? preloadInfo.videoModel : null;
                    if (streamInfo == null) {
                        StreamInfo selectStream = AdaptiveStreamSelector.getInstance().selectStream(article.mVideo.urlListProvider);
                        // Only a StreamEntry result is stored and used; any other type leaves
                        // streamInfo null and takes the fallback.
                        if (selectStream instanceof StreamEntry) {
                            PreloadInfo preloadInfo2 = preloadCache.preloadInfos.get(videoKey);
                            if (preloadInfo2 == null) {
                                preloadInfo2 = new PreloadInfo();
                                preloadCache.preloadInfos.put(videoKey, preloadInfo2);
                            }
                            preloadInfo2.videoModel = selectStream;
                            streamInfo = selectStream;
                        }
                    }
                    // No stream, or a stream with an empty URL, leaves preloaded false.
                    if (streamInfo == null) {
                        preloaded = false;
                    } else if (!StringUtils.isEmpty(streamInfo.getUrl())) {
                        // An expired URL is not preloaded; it is reported with the article's group
                        // id and the source preload, then the fallback runs.
                        if (!streamInfo.isExpired()) {
                            // The size is looked up in the entry's preloadSize map by the WiFi or
                            // 4G cache-size value from AppController, WiFi only when the network
                            // is WiFi; a missing entry falls back to 262144.
                            Long size = ((StreamEntry) streamInfo).preloadSize.get(NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.WIFI ? Long.valueOf(AppController.getInstance().cacheWifiSize) : Long.valueOf(AppController.getInstance().cache4gSize));
                            if (size == null) {
                                size = 262144L;
                            }
                            String fileName = article.getVideoFileName(false);
                            // The file name is reported before the request is issued, and
                            // pathCallback may be null.
                            if (pathCallback != null) {
                                pathCallback.onPathResolved(fileName);
                            }
                            VideoRequestBuilder builder = new VideoRequestBuilder();
                            builder.enabled = false;
                            builder.forceReload = false;
                            builder.preloadSize = size.intValue();
                            // Builds the request the same way as preloadArticleVideo's stored-URL
                            // path: name from getVideoFileName(false), video id, one URL, and
                            // enabled and forceReload off.
                            VideoPreloadExtensionsKt.preload(builder.setKey(fileName).setVideoId(article.mVideo.id).setUrls(new String[]{streamInfo.getUrl()}));
                            preloaded = true;
                        } else {
                            long groupId = 0;
                            if (article != null) {
                                groupId = article.mGroupId;
                            }
                            EventReporter.report(new BuzzStatEvents.RdVideoUrlExpireEvent(Long.valueOf(groupId), streamInfo.getUrl(), "preload"));
                            preloaded = false;
                        }
                    } else {
                        preloaded = false;
                    }
                }
                if (preloaded) {
                    return;
                }
            }
            // Reached only when the adaptive path issued nothing; preloadArticleVideo then reuses
            // a stored URL or asks VideoUrlProvider.
            VideoPreloadCache.getInstance().preloadArticleVideo(context, article, false);
        }
    }
}
