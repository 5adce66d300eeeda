/*
 * Declares what a comment view must supply for impression tracking: a key string, an impression
 * manager typed to event records, and an impression group.
 */
package com.ss.android.buzz.comment.impression;

import com.bytedance.article.common.impression.ImpressionGroup;
import com.bytedance.article.common.impression.ImpressionManager;
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord;

public interface CommentImpressionProvider {
    String getImpressionKey();

    ImpressionManager<EventRecord> getImpressionHelper();

    ImpressionGroup getImpressionContext();
}
