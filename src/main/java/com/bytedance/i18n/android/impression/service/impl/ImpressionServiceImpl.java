package com.bytedance.i18n.android.impression.service.impl;

import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider;
import com.ss.android.buzz.impression.BuzzImpressionItemHolder;
import com.ss.android.framework.impression.ImpressionReporter;
import com.ss.android.framework.impression.ImpressionService;

/**
 * Each getter builds a new ImpressionServiceImpl2(1), so repeated calls never share state; keep the
 * returned instance if reuse matters.
 */
public final class ImpressionServiceImpl implements ImpressionServiceProvider {

  @Override
  public BuzzImpressionItemHolder getImpressionTracker() {
    // One handler type serves all three roles.
    return new ImpressionServiceImpl2(1);
  }

  @Override
  public ImpressionReporter getImpressionListener() {
    return new ImpressionServiceImpl2(1);
  }

  @Override
  public ImpressionService getImpressionConfig() {
    return new ImpressionServiceImpl2(1);
  }
}
