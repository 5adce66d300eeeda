/*
 * Hands out a LiveDialogBuilder for a given Context; the title is then set on that builder.
 */
package com.ss.android.buzz.live.ui;

import android.content.Context;

public interface LiveDialogFactory {
  LiveDialogBuilder createDialog(Context context);
}
