package com.bytedance.i18n.business.framework.legacy.service.config;

/** Told when a speed-profile compile of the package ends: its exit code and how long it took (ms). */
public interface SpeedProfileListener {
    void onChanged(int ret, long duration);
}
