/*
 * Reports video events with statistics parameters; the detailed form adds mute, full-screen, loop
 * and preload flags, a duration and a source.
 */
package com.bytedance.i18n.business.video.facade.event;

import com.ss.android.framework.statistic.event2.EventParams;

public interface VideoEventReporter {
    void reportVideoEvent(EventParams eventParams, boolean isAuto, String position, String category, String extra);

    void reportVideoEventDetailed(EventParams eventParams, boolean isAuto, String position, boolean isMuted, String category, String extra, boolean isFullScreen, boolean isLoop, boolean isPreload, int duration, String source);
}
