/*
 * Mutable pair of a boolean flag and a timestamp, set together by the constructor, which takes the
 * timestamp first.
 */
package com.ss.android.application.article.detail;

/**
 * 带起始时间的标识符
 *
 */
public final class FlagWithTime {
    public boolean flag;
    public long timestamp;

    public FlagWithTime(final long timestamp, final boolean flag) {
        this.flag = flag;
        this.timestamp = timestamp;
    }

}
