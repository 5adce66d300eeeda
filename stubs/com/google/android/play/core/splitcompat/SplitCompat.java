// Stand-in for Play Core's com.google.android.play.core.splitcompat.SplitCompat (Play Core is not served).
// This build ships every module in the base APK, so there are no split APKs to add: install just
// remembers that it ran and reports success.
package com.google.android.play.core.splitcompat;

import android.content.Context;

public class SplitCompat {
  private static volatile boolean installed;

  public static boolean install(Context context) {
    installed = context != null;
    return installed;
  }

  public static boolean installActivity(Context context) {
    return installed || install(context);
  }
}
