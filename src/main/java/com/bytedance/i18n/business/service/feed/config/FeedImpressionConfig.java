/*
 * Contract that returns a minimum visibility percentage as a float.
 */
package com.bytedance.i18n.business.service.feed.config;

public abstract interface FeedImpressionConfig
{
  public abstract float getImpressionMinVisibilityPercent();
}
