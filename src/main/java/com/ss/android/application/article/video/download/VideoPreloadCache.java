/*
 * Keeps per-video preload records in a shared map and issues a preload request for an article's
 * video. When a URL is already recorded for the article's video key it is preloaded straight away;
 * otherwise VideoUrlProvider is subscribed to and each non-empty URL it emits is stored with a
 * timestamp before the request goes out. VideoPreloadManager reads and fills the same map for its
 * adaptive-stream path. Failures show a toast only when the app reports debug mode.
 */
package com.ss.android.application.article.video.download;

import android.content.Context;
import android.widget.Toast;

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.video.url.VideoUrlProvider;
import com.ss.android.buzz.extensions.VideoPreloadExtensionsKt;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.uilib.toast.ToastUtils;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;

public class VideoPreloadCache {
    /**
     * Volatile so the double-checked getInstance publishes one fully built shared instance on
     * first use.
     */
    public static volatile VideoPreloadCache instance;
    /**
     * Keyed by Article.getVideoKey(); a ConcurrentHashMap, so single get and put calls from the
     * onNext callback and from VideoPreloadManager need no extra lock.
     */
    public Map<String, PreloadInfo> preloadInfos = new ConcurrentHashMap<>();

    public static VideoPreloadCache getInstance() {
        if (instance == null) {
            synchronized (VideoPreloadCache.class) {
                if (instance == null) {
                    instance = new VideoPreloadCache();
                }
            }
        }
        return instance;
    }

    public final PreloadInfo getPreloadInfo(String videoKey) {
        return this.preloadInfos.get(videoKey);
    }

    /**
     * A null article makes the whole method a no-op.
     */
    public final void preloadArticleVideo(Context context, final Article article, boolean force) {
        final int maxSize;
        String filePath;
        if (article != null) {
            // The 4G limit applies only on 4G with video4gCacheSwitch on; WiFi and every other
            // network type use videoCacheMaxSize.
            if (NetworkUtils.getNetworkType(context) == NetworkUtils.NetworkType.MOBILE_4G && AppController.getInstance().video4gCacheSwitch) {
                maxSize = AppController.getInstance().videoCacheMaxSize4g;
            } else {
                maxSize = AppController.getInstance().videoCacheMaxSize;
            }
            // Looks up the record for this video key, which either this class's onNext or
            // VideoPreloadManager may have created.
            PreloadInfo preloadInfo = getInstance().getPreloadInfo(article.getVideoKey());
            if (preloadInfo != null) {
                filePath = preloadInfo.filePath;
            } else {
                filePath = null;
            }
            // filePath holds a URL saved by an earlier onNext, so a recorded one is preloaded
            // again without asking VideoUrlProvider.
            if (!StringUtils.isEmpty(filePath)) {
                String fileName = article.getVideoFileName(false);
                VideoRequestBuilder builder = new VideoRequestBuilder();
                builder.enabled = false;
                builder.forceReload = false;
                builder.preloadSize = maxSize;
                VideoPreloadExtensionsKt.preload(builder.setKey(fileName).setVideoId(article.mVideo.id).setUrls(new String[]{filePath}));
                return;
            }
            // Kept false, so the request below gets enabled and forceReload false, a preloadSize
            // of maxSize rather than Integer.MAX_VALUE, and the name from getVideoFileName(false).
            final boolean fullPreload = false;
            Observable<String> videoUrl = VideoUrlProvider.getInstance().getVideoUrl(article);
            videoUrl.subscribe(new Subscriber<String>() {

                @Override
                public final void onCompleted() {
                }

                @Override
                public final void onError(Throwable throwable) {
                    // Errors surface only as a long toast when AppInfoService reports debug mode;
                    // otherwise they are silent and nothing is recorded.
                    if (ServiceRegistry.getFirstOrNull(AppInfoService.class).isDebugMode()) {
                        ToastUtils.showText("Preload Leech Error: " + article.mVideo.type, Toast.LENGTH_LONG);
                    }
                }

                @Override
                public final void onNext(String url) {
                    if (!StringUtils.isEmpty(url)) {
                        VideoPreloadCache preloadCache = VideoPreloadCache.getInstance();
                        String videoKey = article.getVideoKey();
                        PreloadInfo preloadInfo = preloadCache.preloadInfos.get(videoKey);
                        // Creates the record on first success; timestamp and filePath are
                        // overwritten on every later emission for the same key.
                        if (preloadInfo == null) {
                            preloadInfo = new PreloadInfo();
                            preloadCache.preloadInfos.put(videoKey, preloadInfo);
                        }
                        preloadInfo.timestamp = System.currentTimeMillis();
                        preloadInfo.filePath = url;
                        VideoRequestBuilder builder = new VideoRequestBuilder();
                        builder.enabled = fullPreload;
                        builder.forceReload = fullPreload;
                        builder.preloadSize = fullPreload ? Integer.MAX_VALUE : maxSize;
                        VideoPreloadExtensionsKt.preload(builder.setKey(article.getVideoFileName(fullPreload)).setVideoId(article.mVideo.id).setUrls(new String[]{url}));
                        return;
                    }
                    // An empty emission records nothing and is handled like an error.
                    if (ServiceRegistry.getFirstOrNull(AppInfoService.class).isDebugMode()) {
                        ToastUtils.showText("Preload Leech Error: " + article.mVideo.type, Toast.LENGTH_LONG);
                    }
                }
            });
        }
    }
}
