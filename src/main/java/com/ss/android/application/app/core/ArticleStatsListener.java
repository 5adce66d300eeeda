package com.ss.android.application.app.core;

import com.ss.android.application.article.article.Article;
import com.ss.android.framework.statistic.event.BaseEvent;
import com.ss.android.framework.statistic.event2.EventParams;

import java.util.Map;

/**
 * Receives the article events an ArticleActionsHelper logs while it is bound to it, with the extra
 * params to merge; article may be null.
 */
public interface ArticleStatsListener {
    void onArticleEvent(BaseEvent event, Article article, Map<String, Object> map);

    EventParams getEventParams();
}
