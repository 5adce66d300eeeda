/*
 * Implements the core provider by building a new DefaultVideoPreloadConfig on each call, so no two
 * callers share one delegate instance.
 */
package com.bytedance.i18n.business.video.facade.service.core.impl;

import com.bytedance.i18n.business.video.facade.service.core.VideoCoreProvider;
import com.ss.android.application.article.video.api.VideoPlayerDelegate;

public final class VideoCoreApiProvider implements VideoCoreProvider {
    @Override
    public VideoPlayerDelegate getVideoCoreApi() {
        return new DefaultVideoPreloadConfig();
    }
}
