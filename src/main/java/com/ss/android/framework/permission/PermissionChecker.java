package com.ss.android.framework.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionChecker {
  // Check if the current process holds the given permission
  public static int checkPermission(Context context, String permission) {
    // A null permission throws instead of returning a grant code.
    if (permission == null) {
      throw new IllegalArgumentException("permission is null");
    }
    try {
      int pid = android.os.Process.myPid();
      int uid = android.os.Process.myUid();
      return context.checkPermission(permission, pid, uid);
    } catch (Throwable ex) {
      // If the check itself throws, API 23+ reports denied, while older versions report granted,
      // because runtime grants began with API 23.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PackageManager.PERMISSION_DENIED
          : PackageManager.PERMISSION_GRANTED;
    }
  }

  /**
   * Marks activities that take permission requests below API 23.
   */
  public static interface PermissionRequestor {

  }
}
