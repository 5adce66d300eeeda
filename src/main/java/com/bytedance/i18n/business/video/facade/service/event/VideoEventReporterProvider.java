/*
 * Supplies the VideoEventReporter through which video events are sent.
 */
package com.bytedance.i18n.business.video.facade.service.event;

import com.bytedance.i18n.business.video.facade.event.VideoEventReporter;

public interface VideoEventReporterProvider {
    VideoEventReporter getEventReporter();
}
