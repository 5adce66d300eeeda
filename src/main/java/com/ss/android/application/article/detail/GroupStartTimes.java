/*
 * Process-wide registry of start records keyed by group id. Each record takes the current time in
 * milliseconds when it is constructed, not when it is registered.
 */
package com.ss.android.application.article.detail;

import java.util.HashMap;
import java.util.Map;

/**
 * 按groupId记录开始时间
 *
 */
public class GroupStartTimes {
    public static final String TAG = "e";
    public static Map<Long, GroupStartRecord> groupStartTimes = new HashMap<>();

    public GroupStartTimes() {
    }

    /**
     * A later record for the same groupId replaces the earlier one in the static map.
     */
    public static void register(final GroupStartRecord record) {
        groupStartTimes.put(record.groupId, record);
    }

    public static final class GroupStartRecord {
        public long groupId;
        public long startTime;

        public GroupStartRecord(final long groupId) {
            this.groupId = groupId;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public final String toString() {
            return "groupId-->" + this.groupId + ", startTime-->" + this.startTime;
        }
    }
}
