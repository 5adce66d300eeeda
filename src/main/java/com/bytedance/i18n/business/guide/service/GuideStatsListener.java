/*
 * Listener told when guide-related settings change, receiving a PerfConfig plus boxed values that
 * may each be null.
 */
package com.bytedance.i18n.business.guide.service;

import com.ss.android.application.app.core.PerfConfig;

public interface GuideStatsListener {

    /**
     * Empty implementation that ignores every call, for callers that must supply a listener but do
     * not track these changes.
     */
    public final class NoOpGuideStatsListener implements GuideStatsListener {
        @Override
        public final void onGuideStateChanged(PerfConfig perfConfig, Integer maxGuideCount, Boolean showUgcMeTabTip, Integer commentLoginModifyProfileDialog, Boolean enableBuzzIntro) {
        }
    }

    void onGuideStateChanged(PerfConfig perfConfig, Integer maxGuideCount, Boolean showUgcMeTabTip, Integer commentLoginModifyProfileDialog, Boolean enableBuzzIntro);
}
