/*
 * Provider that hands back a new VideoPreloadReporter on each call, typed for callers only as a
 * VideoEventReporter.
 */
package com.bytedance.i18n.business.video.facade.service.event;

import com.bytedance.i18n.business.video.facade.event.VideoEventReporter;
import com.bytedance.i18n.business.video.facade.event.VideoPreloadReporter;

public final class VideoEventReporterProviderImpl implements VideoEventReporterProvider {
    @Override
    public VideoEventReporter getEventReporter() {
        return new VideoPreloadReporter();
    }
}
