/*
 * Creates SigninHintBuilder instances from a string key or from event parameters.
 */
package com.ss.android.application.social;

import com.ss.android.framework.statistic.event2.EventParams;

public interface ShareSessionFactory {
   SigninHintBuilder createFromName(String key);
  SigninHintBuilder createFromEvent(EventParams event);
}
