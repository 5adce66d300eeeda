/*
 * Mutable row holding a topic plus a time and a source string. It has the same fields as
 * TopicItem, but as a separate class it can be matched to its own binder.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter;

import com.ss.android.buzz.BuzzTopic;

public final class PinnedTopicItem extends BaseItem {

    public BuzzTopic topic;

    /**
     * Stored as given; the constructor does no unit or range check.
     */
    public long timeMillis;

    public String source;

    public PinnedTopicItem(BuzzTopic topic, long timeMillis, String source) {
        super(null);
        this.topic = topic;
        this.timeMillis = timeMillis;
        this.source = source;
    }
}
