package com.bytedance.article.common.impression;

import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider;
import com.ss.android.buzz.impression.BuzzImpressionItemHolder;
import com.ss.android.framework.impression.DefaultImpressionReporter;
import com.ss.android.framework.impression.ImpressionLogger;
import com.ss.android.framework.impression.ImpressionReporter;
import com.ss.android.framework.impression.ImpressionService;

/**
 * The app's impression services, ahead of the no-op ImpressionServiceImpl: a tracker that packs
 * each group's impressions into event records (ImpressionLogger), the reporter that logs those
 * records (group_impression and the others of DefaultImpressionReporter) and the impression store
 * the app log reads. Each call gives a new object, as the no-op's do.
 */
public final class ImpressionServiceProviderImpl implements ImpressionServiceProvider {

  @Override
  public BuzzImpressionItemHolder getImpressionTracker() {
    return new ImpressionLogger();
  }

  @Override
  public ImpressionReporter getImpressionListener() {
    return new DefaultImpressionReporter();
  }

  @Override
  public ImpressionService getImpressionConfig() {
    return new com.ss.android.framework.impression.ImpressionManager();
  }
}
