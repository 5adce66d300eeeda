/*
 * Gson type token fixing the generic type UgcFeedGuideConfig, kept with a reference to the factory
 * that made it.
 */
package com.ss.android.application.ugc.guide;

import com.google.gson.reflect.TypeToken;
import com.ss.android.application.app.core.UgcFeedGuideConfig;

public final class FeedUgcTipsGuideTypeToken extends TypeToken<UgcFeedGuideConfig> {

    private final FeedUgcTipsGuideFactory factory;

    public FeedUgcTipsGuideTypeToken(FeedUgcTipsGuideFactory factory) {
        super();
        this.factory = factory;
    }
}
