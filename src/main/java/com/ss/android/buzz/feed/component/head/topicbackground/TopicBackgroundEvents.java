/*
 * Groups three V3Event subclasses that differ mainly in the tag name each getTagName returns. Only
 * the click event carries data, a long that Gson serializes under the key "topic_id".
 */
package com.ss.android.buzz.feed.component.head.topicbackground;

import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.event.V3Event;

public final class TopicBackgroundEvents {
    public static final class CoverClickEvent extends V3Event {
        @SerializedName("topic_id")
        public final long id;

        @Override
        public final String getTagName() {
            return "card_cover_click";
        }

        public CoverClickEvent(long id) {
            this.id = id;
        }
    }

    /**
     * Carries no fields, so only its tag name distinguishes it.
     */
    public static final class CoverShowEvent extends V3Event {
        @Override
        public final String getTagName() {
            return "card_cover_show";
        }
    }
    public static final class CoverTipsShowEvent extends V3Event {
        @Override
        public final String getTagName() {
            return "card_cover_tips_show";
        }
    }
}
