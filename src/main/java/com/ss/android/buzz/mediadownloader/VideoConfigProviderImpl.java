package com.ss.android.buzz.mediadownloader;

import com.bytedance.i18n.business.video.facade.service.config.VideoConfigProvider;
import com.ss.android.application.article.video.api.VideoTaskRepository;

public final class VideoConfigProviderImpl implements VideoConfigProvider {
    @Override
    public final VideoTaskRepository getVideoConfig() {
        // Always returns the shared MediaDownloadManager instance, never a new repository.
        return (VideoTaskRepository) MediaDownloadManager.INSTANCE;
    }
}
