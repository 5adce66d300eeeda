package com.ss.android.application.article.video;

/**
 * Posted when the playback resolution changes; isManual tells a user pick from an automatic
 * switch.
 */
public final class ResolutionChangeEvent {
    public final boolean isManual;

    public ResolutionChangeEvent(boolean isManual) {
        this.isManual = isManual;
    }
}
