/*
 * Carries one feedback list query and, on return, its reply: the fragment reads items and topItems
 * and checks requestId and queryType to decide how to apply the result.
 */
package com.ss.android.application.app.feedback;

import java.util.List;

public final class QueryFeedbackObject {

    public final String appKey;
    public final long startTime;
    public final long cursor;
    public final int pageSize;
    public long requestId;
    public List<FeedbackItem> items;
    public List<FeedbackItem> topItems;

    // Indicates when properly constructed.
    public boolean initialized;
    public int queryType;

    /**
     * Delegates with a page size of 50 and a request id and query type of -1.
     */
    public QueryFeedbackObject(final String appKey, final long startTime, final long cursor, final int pageSize) {
        this(appKey, startTime, cursor, 50, -1, -1);
    }

    public QueryFeedbackObject(final String appKey, final long startTime, final long cursor, final int pageSize,
                               final long reqId, final int type){
        this.appKey = appKey;
        this.startTime = startTime;
        this.cursor = cursor;
        this.pageSize = pageSize;
        this.requestId = reqId;
        this.queryType = type;
        initialized = true;
    }
}
