/*
 * FeedSource that holds a list of View objects, a lock object and a view cap fixed at 8 by the
 * constructor.
 */
package com.ss.android.buzz.feed.topicrecommend;

import android.view.View;

import com.bytedance.i18n.business.service.feed.source.FeedSource;

import java.util.ArrayList;
import java.util.List;

public final class TopicRecommendViewPool implements FeedSource {
    public final Object lock = new Object();
    public final int maxViews;
    public final List<View> views = new ArrayList();

    public TopicRecommendViewPool() {
        maxViews = 8;
    }
}
