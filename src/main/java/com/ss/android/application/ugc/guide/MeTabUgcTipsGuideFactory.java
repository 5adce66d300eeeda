/*
 * Lazy factory for the me-tab UGC tips guide property: each create call returns a new
 * MeTabUgcTipsGuideTypeToken that holds this factory.
 */
package com.ss.android.application.ugc.guide;

import com.ss.android.framework.migration.PreferenceStore;

public final class MeTabUgcTipsGuideFactory extends PreferenceStore.Lazy {

    private final UgcGuideSettings guideSettings;

    @Override
    public final Object create() {
        return new MeTabUgcTipsGuideTypeToken(this);
    }

    public MeTabUgcTipsGuideFactory(UgcGuideSettings guideSettings) {
        this.guideSettings = guideSettings;
    }
}
