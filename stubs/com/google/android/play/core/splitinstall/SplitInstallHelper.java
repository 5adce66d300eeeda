// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallHelper (Play Core is not served).
// Without split APKs a module's native library can only come from the base APK's library path.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public class SplitInstallHelper {
  public static void loadLibrary(Context context, String libName) {
    System.loadLibrary(libName);
  }
}
