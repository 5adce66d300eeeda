/*
 * Gson type token fixing the generic type UgcMeTabGuideConfig, kept with a reference to the
 * factory that made it.
 */
package com.ss.android.application.ugc.guide;

import com.google.gson.reflect.TypeToken;
import com.ss.android.application.app.core.UgcMeTabGuideConfig;

public final class MeTabUgcTipsGuideTypeToken extends TypeToken<UgcMeTabGuideConfig> {

    private final MeTabUgcTipsGuideFactory factory;

    public MeTabUgcTipsGuideTypeToken(MeTabUgcTipsGuideFactory factory) {
        super();
        this.factory = factory;
    }
}
