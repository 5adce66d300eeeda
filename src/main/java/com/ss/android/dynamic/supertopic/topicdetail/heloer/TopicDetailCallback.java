/*
 * Queries an editing UI makes before it reorders items, given source and target positions.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer;

public interface TopicDetailCallback {
    boolean isEditing();

    boolean canMove(int from, int to);

    boolean canSwap(int from, int to);
}
