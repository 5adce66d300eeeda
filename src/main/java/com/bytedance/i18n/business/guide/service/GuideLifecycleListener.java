/*
 * Listener for guide shown and dismissed events, with a nested implementation whose two methods do
 * nothing, for callers that must pass a listener but want no reaction.
 */
package com.bytedance.i18n.business.guide.service;

public interface GuideLifecycleListener {

    public final class NoOpGuideLifecycleListener implements GuideLifecycleListener {
        @Override
        public final void onGuideDismissed() {
        }

        @Override
        public final void onGuideShown() {
        }
    }

    void onGuideDismissed();

    void onGuideShown();
}
