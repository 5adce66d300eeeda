/*
 * Store contract for per-category checks (flag, shown, dismissed), a current key, a reset, and
 * duration, last-time and enabled settings.
 */
package com.bytedance.i18n.business.home.service;

public interface HomePreferenceStore {
    String getCurrentKey();

    boolean hasFlag(String category);

    boolean hasShown(String category);

    boolean isDismissed(String category);

    void reset();

    void setDuration(long duration);

    void setEnabled(boolean enabled);

    void setLastTime(long time);
}
