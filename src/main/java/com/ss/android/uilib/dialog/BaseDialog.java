/*
 * A Dialog that skips show and dismiss once its Activity is finishing. It catches exceptions from
 * both calls, reporting failures from show and silently dropping failures from dismiss.
 */
package com.ss.android.uilib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ss.android.utils.ExceptionReporter;

public class BaseDialog extends Dialog {
  public Context context;

  public BaseDialog(final Context context, final int themeResId) {
    super(context, themeResId);
    this.context = context;
  }

  public final boolean isActivityAlive() {
    if (context instanceof Activity) {
      return !((Activity) context).isFinishing();
    }

    // A context that is not an Activity is always treated as alive.
    return true;
  }

  @Override public void dismiss() {
    if (!isActivityAlive()) {
      return;
    }
    try {
      super.dismiss();
    } catch (Exception ignored) {
    }
  }

  @Override public void show() {
    if (!isActivityAlive()) {
      return;
    }
    try {
      super.show();
    } catch (Exception e) {
      ExceptionReporter.report(e);
    }
  }
}
