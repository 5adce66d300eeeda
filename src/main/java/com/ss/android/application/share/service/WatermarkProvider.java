/*
 * Decides whether a BuzzArticle can carry a watermark and creates its watermark image source from
 * a context, doneEid and a save flag.
 */
package com.ss.android.application.share.service;

import android.content.Context;

import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase;

public interface WatermarkProvider {
  boolean canWatermark(BuzzArticle buzzArticle);
  WatermarkImageSourceBase createWatermark(BuzzArticle buzzArticle, Context context, String doneEid, boolean showSave);
}
