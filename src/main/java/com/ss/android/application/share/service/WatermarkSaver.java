/*
 * Saves a watermark image source for a refer and category, reporting progress values, success and
 * the saved File through SaveCallback.
 */
package com.ss.android.application.share.service;

import android.content.Context;

import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase;

import java.io.File;

public interface WatermarkSaver {
  void saveWatermark(Context context, SaveCallback saveCallback, WatermarkImageSourceBase watermarkBase, String refer, String category);

  public static interface SaveCallback {
    void onSuccess();
    void onProgress(int value);
    void onSaved(File saveRes);
  }
}
