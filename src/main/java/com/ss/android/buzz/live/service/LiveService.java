package com.ss.android.buzz.live.service;

/**
 * The live broadcasting service as the profile's publish entries ask it: whether the live entry's
 * highlight was shown. Live broadcasting is not rebuilt (see live.config.NoAreaLive): nothing
 * registers one, and only the entry layouts with a live entry ask.
 */
public interface LiveService {
    LiveConfig getLiveConfig();

    interface LiveConfig {
        boolean isHighlightShown();
    }
}
