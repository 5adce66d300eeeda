package com.ss.android.framework.statistic.event;

import android.text.TextUtils;
import com.ss.android.detailaction.PagePosition;

/**
 * The share panel's statistic positions and the join of a position key with its section.
 */
public final class StatisticEvents {
    /** The navigation bar's repin and UGC positions. */
    public static final class NavPositions {
        public static final PagePosition FEED_REPIN = new PagePosition("feed_repin", 0);
        public static final PagePosition FEED_UGC = new PagePosition("feed_ugc", 0);

        private NavPositions() {
        }
    }

    /** "key_section", or the key alone when there is no section. */
    public static String joinPosition(String key, String section) {
        return TextUtils.isEmpty(section) ? key : key + "_" + section;
    }

    private StatisticEvents() {
    }
}
