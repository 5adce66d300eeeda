/*
 * Final class with no fields or methods; only its type carries meaning.
 */
package com.ss.android.buzz.topicdetail.state;

public final class TopicDetailEmptyState {
}
