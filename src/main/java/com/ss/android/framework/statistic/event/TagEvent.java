/*
 * A BaseEvent whose tag name is given at construction and reported as is.
 */
package com.ss.android.framework.statistic.event;

public final class TagEvent extends BaseEvent {

    public final String tagName;

    public TagEvent(String tag) {
        this.tagName = tag;
    }

    @Override
    public String getTagName() {
        return tagName;
    }
}
