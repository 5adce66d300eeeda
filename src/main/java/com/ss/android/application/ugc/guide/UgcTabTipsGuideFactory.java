/*
 * Lazy factory for the UGC tab tips guide property: each create call returns a new
 * UgcTabTipsGuideTypeToken that holds this factory.
 */
package com.ss.android.application.ugc.guide;

import com.ss.android.framework.migration.PreferenceStore;

public final class UgcTabTipsGuideFactory extends PreferenceStore.Lazy {

    private final UgcGuideSettings guideSettings;

    @Override
    public final Object create() {
        return new UgcTabTipsGuideTypeToken(this);
    }

    public UgcTabTipsGuideFactory(UgcGuideSettings guideSettings) {
        this.guideSettings = guideSettings;
    }
}
