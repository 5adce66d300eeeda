/*
 * Default provider that returns a new EmptyVideoEventReporter on each call, so callers always get
 * a non-null reporter of the VideoEventReporter type.
 */
package com.bytedance.i18n.business.video.facade.service.event.defaults;

import com.bytedance.i18n.business.video.facade.event.VideoEventReporter;
import com.bytedance.i18n.business.video.facade.service.event.VideoEventReporterProvider;

public final class VideoEventReporterDefaultProvider implements VideoEventReporterProvider {
    @Override
    public VideoEventReporter getEventReporter() {
        return new EmptyVideoEventReporter();
    }
}
