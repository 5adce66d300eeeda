/*
 * Listener that receives a UGC guide action with feed and me-tab guide configs, a boxed showUgcTab
 * flag that may be null, and a challenge entity. The nested no-op version also extends
 * PreferenceStore, so it is a small preference store with two properties while ignoring every
 * guide action.
 */
package com.bytedance.i18n.business.guide.service;

import com.bytedance.i18n.business.ugc.challenge.entity.UgcChallengeEntity;
import com.ss.android.application.app.core.UgcFeedGuideConfig;
import com.ss.android.application.app.core.UgcMeTabGuideConfig;
import com.ss.android.framework.migration.PreferenceStore;

public interface UgcGuideListener {

    public final class NoOpUgcGuideListener extends PreferenceStore implements UgcGuideListener {
        /**
         * Integer property under key "int_noop", default 0.
         */
        public final IntProperty intNoopOption = new IntProperty("int_noop", 0);
        /**
         * Boolean property under key "bool_noop", default false.
         */
        public final BooleanProperty boolNoopOption = new BooleanProperty("bool_noop", Boolean.valueOf(false));

        @Override
        public final int getMigrationVersion() {
            // Version 0 paired with the empty onMigrate below, so migration never changes any data
            // here.
            return 0;
        }

        @Override
        public final String getPrefName() {
            return "ugc_guide_noop";
        }

        @Override
        public final void onMigrate(int previousVersion) {
        }

        @Override
        public final void onGuideAction(UgcFeedGuideConfig ugcFeedGuideConfig, UgcMeTabGuideConfig ugcMeTabGuideConfig, Boolean showUgcTab, UgcChallengeEntity ugcChallengeEntity) {
        }
    }

    void onGuideAction(UgcFeedGuideConfig ugcFeedGuideConfig, UgcMeTabGuideConfig ugcMeTabGuideConfig, Boolean showUgcTab, UgcChallengeEntity ugcChallengeEntity);
}
