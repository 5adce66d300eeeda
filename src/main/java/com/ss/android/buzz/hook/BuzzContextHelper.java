/*
 * Supplies display text from a context, plus a prepare step that takes one.
 */
package com.ss.android.buzz.hook;

import android.content.Context;

public interface BuzzContextHelper {

  String getDisplayText(Context context);

  void prepare(Context context);
}
