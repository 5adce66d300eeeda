/*
 * Supplies the video player delegate that serves as the core video API.
 */
package com.bytedance.i18n.business.video.facade.service.core;

import com.ss.android.application.article.video.api.VideoPlayerDelegate;

public interface VideoCoreProvider {
    VideoPlayerDelegate getVideoCoreApi();
}
