package com.ss.android.buzz.home.category.channel.event;

import com.ss.android.framework.statistic.event.V3Event;

public final class RdArticleCategoryRequest extends V3Event {
  @Override
  public final String getTagName() {
    // Tag name reported for this event; changing it changes the reported event name.
    return "rd_article_category_request";
  }
}
