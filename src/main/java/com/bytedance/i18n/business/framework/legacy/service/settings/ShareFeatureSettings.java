package com.bytedance.i18n.business.framework.legacy.service.settings;

/** Share panel switches: delete in the article and profile panels, and the LINE channel. */
public interface ShareFeatureSettings {
    boolean isArticleDeleteEnabled();

    boolean isProfileDeleteEnabled();

    boolean isLineShareEnabled();

    /** This build turns all three off. */
    class Default implements ShareFeatureSettings {
        @Override
        public boolean isArticleDeleteEnabled() {
            return false;
        }

        @Override
        public boolean isProfileDeleteEnabled() {
            return false;
        }

        @Override
        public boolean isLineShareEnabled() {
            return false;
        }
    }
}
