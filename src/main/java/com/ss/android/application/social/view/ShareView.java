/*
 * Contract for a share view that can be sized, shown on an Activity with a dismiss listener, and
 * dismissed.
 */
package com.ss.android.application.social.view;

import android.app.Activity;

import com.ss.android.application.article.share.base.ShareDialog;

public interface ShareView {
  void dismiss();

  void setSize(int width, int height);

  void show(Activity activity, String label, ShareDialog.DismissListener dismissListener, boolean flag);
}
