/*
 * Hands out three impression collaborators, one per getter: the tracker, the reporter and the
 * config; ImpressionServiceImpl builds a new object on each call.
 */
package com.bytedance.i18n.android.impression.service;

import com.ss.android.buzz.impression.BuzzImpressionItemHolder;
import com.ss.android.framework.impression.ImpressionReporter;
import com.ss.android.framework.impression.ImpressionService;

public interface ImpressionServiceProvider {

  BuzzImpressionItemHolder getImpressionTracker();

  ImpressionReporter getImpressionListener();

  ImpressionService getImpressionConfig();

}
