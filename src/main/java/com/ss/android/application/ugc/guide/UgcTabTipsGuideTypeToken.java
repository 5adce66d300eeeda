/*
 * Gson type token fixing the generic type UgcChallengeEntity, kept with a reference to the factory
 * that made it.
 */
package com.ss.android.application.ugc.guide;

import com.bytedance.i18n.business.ugc.challenge.entity.UgcChallengeEntity;
import com.google.gson.reflect.TypeToken;

public final class UgcTabTipsGuideTypeToken extends TypeToken<UgcChallengeEntity> {

    private final UgcTabTipsGuideFactory factory;

    public UgcTabTipsGuideTypeToken(UgcTabTipsGuideFactory factory) {
        super();
        this.factory = factory;
    }
}
