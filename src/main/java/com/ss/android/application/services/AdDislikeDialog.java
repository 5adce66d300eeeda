/*
 * Contract for an ad dislike dialog: callers ask by integer key whether a reason is enabled, then
 * show the dialog with a reason list and a hint, getting the outcome through a DislikeCallback.
 */
package com.ss.android.application.services;

import android.app.Activity;

import com.ss.android.application.article.buzzad.model.AdDislikeAndReportReason;
import com.ss.android.application.article.dislike.ui.DislikeCallback;

import java.util.List;

public interface AdDislikeDialog {

  boolean isReasonEnabled(int key);

  void showDislikeDialog(Activity activity,
      List<AdDislikeAndReportReason> reasons, String otherHint,
      DislikeCallback dislikeCallback);
}
