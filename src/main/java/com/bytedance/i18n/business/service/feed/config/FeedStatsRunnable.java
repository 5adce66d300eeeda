/*
 * Bulk preference action that copies a feed SpValues snapshot into BuzzFeedConfig properties
 * within one bulk edit. The constructor keeps the snapshot and run checks each field in turn and
 * adds only the non-null ones, so a null field leaves its stored preference out of this edit. Any
 * exception goes to ExceptionReporter and does not escape run.
 */
package com.bytedance.i18n.business.service.feed.config;

import com.ss.android.buzz.analyse.AnalyseManager;
import com.ss.android.buzz.feed.BuzzFeedConfig;
import com.ss.android.buzz.feed.config.FeedConfig;
import com.ss.android.framework.migration.PreferenceStore;
import com.ss.android.framework.statistic.ExceptionReporter;

/**
 * Writes every non-null value of the given config into the bulk edit.
 */
public final class FeedStatsRunnable
  implements PreferenceStore.BulkAction
{
  /**
   * Only a reference is kept, and its fields are read when run executes, not at construction.
   */
  public final SpValues config;
  
  public FeedStatsRunnable(SpValues spValues)
  {
    this.config = spValues;
  }
  
  @Override
  public void run(PreferenceStore.BulkEdit bulkEdit)
  {
    // A single try covers every write, so if a cast or addToBulk throws, the remaining fields are
    // skipped and entries already added stay in the bulk edit.
    try
    {
      // One Object variable is reused for every field, so each write casts it back to the type its
      // target property takes.
      Object value = config.analysisInfo;
      if (value != null) {
        BuzzFeedConfig.analyseConfig.addToBulk((AnalyseManager.AnalyseConfig)value, bulkEdit);
      }
      value = config.enabled;
      if (value != null) {
        BuzzFeedConfig.audioCommentSwitcher.addToBulk((Boolean)value, bulkEdit);
      }
      // count is written to audioPanelDelayShowDuration, and unboxing then reboxing keeps the
      // Integer value the same.
      value = config.count;
      if (value != null) {
        BuzzFeedConfig.audioPanelDelayShowDuration.addToBulk(Integer.valueOf(((Integer)value).intValue()), bulkEdit);
      }
      value = config.ratio;
      if (value != null) {
        // For example, if only ratio is set, to 0.5f, the edit receives just
        // impressionMinVisibilityPercent = 0.5.
        BuzzFeedConfig.impressionMinVisibilityPercent.addToBulk(Float.valueOf(((Float)value).floatValue()), bulkEdit);
      }
      value = config.pageSize;
      if (value != null) {
        BuzzFeedConfig.localStreamDataFilterSwitcher.addToBulk(Integer.valueOf(((Integer)value).intValue()), bulkEdit);
      }
      value = config.pageIndex;
      if (value != null) {
        BuzzFeedConfig.streamColdLaunchStrategy.addToBulk(Integer.valueOf(((Integer)value).intValue()), bulkEdit);
      }
      value = config.limit;
      if (value != null) {
        BuzzFeedConfig.streamLaunchPreloadThreadPool.addToBulk(Integer.valueOf(((Integer)value).intValue()), bulkEdit);
      }
      value = config.feedConfig;
      if (value != null) {
        BuzzFeedConfig.categoryTabConfig.addToBulk((FeedConfig)value, bulkEdit);
      }
      return;
    }
    catch (Exception e)
    {
      // After reporting, run returns normally, so its outcome looks the same whether all fields or
      // only some were written.
      ExceptionReporter.reportException(e);
    }
  }
}
