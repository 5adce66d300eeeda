/*
 * Turns a video article into a playback url through an Rx observable. A lazily created singleton
 * builds one OnSubscribe per call, which looks up the VideoApi service once. On subscription it
 * picks the url by the video's source type. Types 4 and 5 reuse the article's source url, and
 * types 2 and 3 pass that url with the extra rule to the service. Native-encrypted or type 8
 * videos prefer a CDN url, and type 9 signs the referer. The work runs on the network scheduler
 * and the result arrives on the Android main thread.
 */
package com.ss.android.application.article.video.url;

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.article.article.Article;
import com.ss.android.application.article.video.VideoApi;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.kit.string.StringUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class VideoUrlProvider {
    public static final String TAG = "a";
    // 单例
    public volatile static VideoUrlProvider instance;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock make
     * sure only one instance is created when two threads pass the first check together.
     */
    public static VideoUrlProvider getInstance() {
        if (instance == null) {
            synchronized (VideoUrlProvider.class) {
                if (instance == null) {
                    instance = new VideoUrlProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves the playback url of a video article off the main thread and delivers it on the main thread.
     *
     * @param article 视频文章
     * @return the url observable, or null if the article is null
     */
    public final Observable<String> getVideoUrl(final Article article) {
        if (article == null) {
            return null;
        }

        return Observable.create(new Observable.OnSubscribe<String>() {
            public VideoApi videoService;

            {
                // Runs once when getVideoUrl builds the OnSubscribe, not on each subscription; if
                // the lookup throws, the error is reported and videoService stays null.
                try {
                    videoService = ServiceRegistry.getFirst(VideoApi.class);
                } catch (Exception e) {
                    try {
                        ExceptionReporter.report(e);
                    } catch (Throwable e1) {
                    }
                }
            }

            @Override
            public final void call(Subscriber<? super String> subscriber) {
                try {
                    String result = null;
                    if (article.mVideo.sourceType == 4) {
                        result = article.mSrcUrl;
                    } else if (article.mVideo.sourceType == 5) {
                        result = article.mSrcUrl;
                    } else if (article.mVideo.sourceType == 2) {
                        result = videoService.encryptUrl(article.mSrcUrl, article.mVideo.extra.rule);
                    } else if (article.mVideo.sourceType == 3) {
                        result = videoService.getPlayAuth(article.mSrcUrl, article.mVideo.extra.rule);
                    } else if (article.mVideo.isNativeEncrypt() || article.mVideo.sourceType == 8) {
                        // A non-empty CDN url wins; otherwise the url is fetched by video id,
                        // which blocks the network-scheduler thread until it returns.
                        if (!StringUtils.isEmpty(article.mVideo.cdnUrl)) {
                            result = article.mVideo.cdnUrl;
                        } else {
                            result = ServiceRegistry.getFirstOrNull(NetClient.class).fetchVideoUrl(
                                    article.mVideo.id);
                        }
                    } else if (article.mVideo.sourceType == 9) {
                        result = videoService.signReferer(article.mVideo.refer);
                    }

                    // When no source type matches, result is still null and null is emitted as the
                    // value.
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } catch (Throwable t) {
                    subscriber.onError(t);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(NetworkThreads.SCHEDULER).observeOn(AndroidSchedulers.mainThread());
    }
}
