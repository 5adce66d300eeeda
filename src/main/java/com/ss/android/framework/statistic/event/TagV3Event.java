/*
 * A V3 event named at construction; tagName is transient, so Gson serialization leaves it out.
 */
package com.ss.android.framework.statistic.event;

public final class TagV3Event extends V3Event {

    public final transient String tagName;

    public TagV3Event(String tag) {
        this.tagName = tag;
    }

    @Override
    public String getTagName() {
        return tagName;
    }
}
