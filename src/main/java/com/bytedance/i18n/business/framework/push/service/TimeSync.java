package com.bytedance.i18n.business.framework.push.service;

/** The device clock corrected by the server's time offset. */
public interface TimeSync {
    long getCurrentTime();

    void setTimeOffset(long timeOffsetMillis);

    long fixTime(long reportedTimeMills);

    void syncServerTime(String timestamp);
}
