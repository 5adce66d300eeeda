package com.bytedance.i18n.business.framework.legacy.service.config;

/** Account feature switch: when enabled, state-change params get the default gender set. */
public interface AccountConfigService {
    boolean isEnabled();

    class Default implements AccountConfigService {
        @Override
        public boolean isEnabled() {
            return false;
        }
    }
}
