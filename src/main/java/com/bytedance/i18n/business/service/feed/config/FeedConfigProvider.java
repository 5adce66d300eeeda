/*
 * Contract for resetting, replacing and reading a feed SpValues configuration, plus a shared
 * holder whose static impressionConfig slot any code can assign and read.
 */
package com.bytedance.i18n.business.service.feed.config;

public abstract interface FeedConfigProvider
{
  public static final FeedConfigHolder DEFAULT_HOLDER = FeedConfigHolder.INSTANCE;
  
  public abstract void reset();
  
  public abstract void setConfig(SpValues spValues);
  
  public abstract SpValues getConfig();
  
  public final class FeedConfigHolder
  {
    /**
     * Static and not final, so it is null until assigned and holds a single value for the whole
     * process.
     */
    public static FeedImpressionConfig impressionConfig;
    public static final FeedConfigHolder INSTANCE = new FeedConfigHolder();
  }
}
