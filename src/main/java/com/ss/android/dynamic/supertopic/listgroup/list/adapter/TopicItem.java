/*
 * Mutable row that carries a topic together with a long time value and a source string. All three
 * fields are public and can be changed after construction.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.adapter;

import com.ss.android.buzz.BuzzTopic;

public final class TopicItem extends BaseItem {

    public BuzzTopic topic;

    public long timeMillis;

    public String source;

    /**
     * Any argument may be null; nothing here checks them.
     */
    public TopicItem(BuzzTopic topic, long timeMillis, String source) {
        super(null);
        this.topic = topic;
        this.timeMillis = timeMillis;
        this.source = source;
    }
}
