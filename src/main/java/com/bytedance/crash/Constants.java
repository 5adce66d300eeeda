/*
 * Holds shared string constants under nested classes; EventType names the events recorded around
 * alog crash recording and upload.
 */
package com.bytedance.crash;

public final class Constants {
    private Constants() {
    }

    /** Names of the crash reporter's own events. */
    public static final class EventType {
        public static final String ALOG_CRASH_RECORDED = "alog_crash_recorded";
        public static final String ALOG_UPLOAD_BEGIN = "alog_upload_begin";
        public static final String ALOG_UPLOAD_SUCCESS = "alog_upload_success";

        private EventType() {
        }
    }
}
