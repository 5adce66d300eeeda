/*
 * Lazy factory for the feed UGC tips guide property: each create call returns a new
 * FeedUgcTipsGuideTypeToken that holds this factory.
 */
package com.ss.android.application.ugc.guide;

import com.ss.android.framework.migration.PreferenceStore;

public final class FeedUgcTipsGuideFactory extends PreferenceStore.Lazy {

    private final UgcGuideSettings guideSettings;

    @Override
    public final Object create() {
        return new FeedUgcTipsGuideTypeToken(this);
    }

    public FeedUgcTipsGuideFactory(UgcGuideSettings guideSettings) {
        this.guideSettings = guideSettings;
    }
}
