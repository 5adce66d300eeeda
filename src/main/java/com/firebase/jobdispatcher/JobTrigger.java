package com.firebase.jobdispatcher;

import java.util.List;

/**
 * Three forms: ContentUriTrigger holds a list of ObservedUri, ImmediateTrigger holds nothing, and
 * ExecutionWindowTrigger holds windowStart and windowEnd.
 */
public class JobTrigger {

    public static final class ContentUriTrigger
    extends JobTrigger {
        public final List<ObservedUri> uris;

        public ContentUriTrigger(List<ObservedUri> uris) {
            this.uris = uris;
        }
    }

    public static final class ImmediateTrigger
    extends JobTrigger {
    }

    public static final class ExecutionWindowTrigger
    extends JobTrigger {
        public final int windowEnd;
        public final int windowStart;

        public ExecutionWindowTrigger(int start, int end) {
            this.windowStart = start;
            this.windowEnd = end;
        }
    }

}
