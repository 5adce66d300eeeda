package com.bytedance.i18n.business.framework.legacy.service.config;

/** The user's data-collection consent. */
public interface ConsentManager {
    boolean isConsentGiven();

    void setConsentGiven(boolean given);

    /** Keeps the consent for the process; not given until the user agrees. */
    class Default implements ConsentManager {
        private volatile boolean given;

        @Override
        public boolean isConsentGiven() {
            return given;
        }

        @Override
        public void setConsentGiven(boolean given) {
            this.given = given;
        }
    }
}
