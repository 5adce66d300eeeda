package com.bytedance.i18n.business.framework.legacy.service.config;

/** Told when the compiled speed profile of a package changes. */
public interface SpeedProfileListener {
    void onChanged(int appId, long versionCode);
}
