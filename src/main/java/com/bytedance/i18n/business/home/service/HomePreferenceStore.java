package com.bytedance.i18n.business.home.service;

public interface HomePreferenceStore {
    String getCurrentKey();

    boolean hasFlag(String str);

    boolean hasShown(String str);

    boolean isDismissed(String str);

    void reset();

    /**
     * Duration and last time are longs; this interface does not fix their units.
     */
    void setDuration(long j);

    void setEnabled(boolean z);

    void setLastTime(long j);
}
