package com.ss.android.application.article.detail;

import com.ss.android.framework.statistic.event.BaseEvent2;

/** A detail page that hands its events on to the pages it opens. */
public interface DetailEventProvider {
    BaseEvent2 getParentEvent();

    BaseEvent2 getDetailEvent(boolean create);
}
