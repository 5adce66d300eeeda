package com.bytedance.i18n.business.framework.legacy.service.settings;

/** Feature switches of the article module. */
public interface FeatureSettings {
    /** Whether the share panel offers article editing. */
    boolean isArticleEditEnabled();

    /** This build ships without article editing. */
    class Default implements FeatureSettings {
        @Override
        public boolean isArticleEditEnabled() {
            return false;
        }
    }
}
