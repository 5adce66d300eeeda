/*
 * Supplies the video task repository that serves as video configuration.
 */
package com.bytedance.i18n.business.video.facade.service.config;

import com.ss.android.application.article.video.api.VideoTaskRepository;

public interface VideoConfigProvider {
    VideoTaskRepository getVideoConfig();
}
