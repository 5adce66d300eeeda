/*
 * Event carrying a canSlide flag, with equals, hashCode and toString based only on that flag, so
 * two events with the same value compare equal.
 */
package com.ss.android.buzz.userrecommend.event;

public final class RecommendTopicSlideEvent {


    public boolean canSlide;
    public RecommendTopicSlideEvent(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) returns false.
        if (o instanceof RecommendTopicSlideEvent) {
            return this.canSlide == ((RecommendTopicSlideEvent) o).canSlide;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Returns 1 for true and 0 for false. The value shifts if the public canSlide field is
        // changed after the event is hashed.
        return this.canSlide ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "RecommendTopicSlideEvent(canSlide=" + this.canSlide + ")";
    }

}
