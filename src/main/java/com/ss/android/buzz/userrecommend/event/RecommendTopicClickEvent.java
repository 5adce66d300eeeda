/*
 * Event carrying a click flag, with equals, hashCode and toString based only on that flag, so any
 * two events with the same flag are equal.
 */
package com.ss.android.buzz.userrecommend.event;

public final class RecommendTopicClickEvent {

    public boolean click;
    public RecommendTopicClickEvent(boolean click) {
        this.click = click;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false.
        if (o instanceof RecommendTopicClickEvent) {
            return this.click == ((RecommendTopicClickEvent) o).click;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Returns 1 for true and 0 for false. This stays consistent with equals, but it changes if
        // the public field is reassigned while the event sits in a hash-based collection.
        return this.click ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "RecommendTopicClickEvent(click=" + this.click + ")";
    }

}
