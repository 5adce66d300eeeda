package com.bytedance.i18n.business.framework.legacy.service.config;

/** Counts speed-profile compiles of this version and watches the package's profile for the next. */
public interface SpeedProfileStore {
    int getCount();

    void setCount(int count);

    void addListener(String packageName, SpeedProfileListener listener);
}
