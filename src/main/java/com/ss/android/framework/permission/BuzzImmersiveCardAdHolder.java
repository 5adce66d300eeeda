package com.ss.android.framework.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

/**
 * App-ops side of a permission check (MIUI can deny an operation while the runtime permission
 * stays granted).
 */
public final class BuzzImmersiveCardAdHolder {

  /**
   * False only when the permission has an app op and that op is not allowed for this package.
   * Below API 23, or when the check fails, the op counts as allowed.
   */
  public static boolean checkPermission(Context context, String permission) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return true;
    }
    try {
      String op = AppOpsManager.permissionToOp(permission);
      if (op == null) {
        return true;
      }
      AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
      return appOps == null || appOps.checkOpNoThrow(op, android.os.Process.myUid(),
          context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    } catch (Throwable t) {
      return true;
    }
  }
}
