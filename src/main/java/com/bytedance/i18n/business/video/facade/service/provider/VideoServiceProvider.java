/*
 * Single service interface through which video code reaches its playback collaborators: factory
 * methods build a share view and a URI resolver for each calling context, getters hand out
 * download, cache, preload, quality and network components, and a URL check tells whether a video
 * is already downloaded.
 */
package com.bytedance.i18n.business.video.facade.service.provider;

import com.ss.android.application.article.video.api.IVideoDownloadUtils;
import com.ss.android.application.article.video.api.VideoCacheStore;
import com.ss.android.application.article.video.api.VideoPathCallback;
import com.ss.android.application.article.video.api.VideoPreloader;
import com.ss.android.application.article.video.api.VideoQualityChecker;
import com.ss.android.application.article.video.api.VideoUriResolver;
import com.ss.android.application.article.video.selection.StreamSelector;
import com.ss.android.application.social.view.ShareView;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.ttvideo.wrapper.net.NetworkClient;

public interface VideoServiceProvider {
    ShareView createShareView(boolean enabled);

    VideoUriResolver createVideoPlayer(EventParams eventParams);

    IVideoDownloadUtils getCacheDownloadUtils();

    IVideoDownloadUtils getDownloadUtils();

    VideoPathCallback getPlaybackCallback();

    /**
     * Go by the return types here rather than the names: getPlayerEngine yields a VideoCacheStore,
     * getVideoPreloader a StreamSelector and getVideoCache a VideoPreloader.
     */
    VideoCacheStore getPlayerEngine();

    StreamSelector getVideoPreloader();

    VideoPreloader getVideoCache();

    VideoQualityChecker getVideoPlayerConfig();

    NetworkClient getPlayerSettings();

    boolean isVideoDownloaded(String url);
}
