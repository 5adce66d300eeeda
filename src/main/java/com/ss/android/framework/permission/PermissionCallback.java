/*
 * Receives the outcome of a permission request and delivers it to subclass methods on a looper
 * thread. PermissionManager adds the requested names with addPermissions and later calls
 * notifyResult. notifyResult turns the result code into a posted call of onGranted or onDenied.
 * The subclass method runs later on looper, which is the main looper unless it is reassigned, and
 * never runs inside the synchronized call.
 */
package com.ss.android.framework.permission;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class PermissionCallback {
  public static final String TAG = "g";

  /**
   * Names added by addPermissions, cleared at each dispatch.
   */
  public final Set<String> pendingPermissions = new HashSet<>(1);
  public Looper looper = Looper.getMainLooper();

  public final synchronized void addPermissions(String[] perms) {
    Collections.addAll(pendingPermissions, perms);
  }

  /**
   * get permission result.
   * @param permissions the permissions used to request permission
   * @param grantResults see {@link android.content.pm.PackageManager#PERMISSION_GRANTED}
   */
  public final synchronized boolean notifyResult(List<String> permissions,
                                                 int grantResults) {
    // Any code other than PERMISSION_GRANTED, such as PERMISSION_DENIED (-1), counts as a denial.
    return grantResults == PackageManager.PERMISSION_GRANTED
        ? dispatchResult(permissions, Permissions.GRANTED)
        : dispatchResult(permissions, Permissions.DENIED);
  }

  /**
   * GRANTED posts onGranted, and DENIED and NOT_FOUND both post onDenied with the given list.
   * Returns true once a call is posted; a null result posts nothing and returns false.
   */
  public final synchronized boolean dispatchResult(final List<String> permissions,
                                                   Permissions result) {
    pendingPermissions.clear();

    if (result == Permissions.GRANTED && pendingPermissions.isEmpty()) {
      Handler handler = new Handler(looper);
      handler.post(new Runnable() {
        @Override public void run() {
          PermissionCallback.this.onGranted();
        }
      });
      return true;
    } else if (result == Permissions.DENIED) {
      Handler handler = new Handler(looper);
      handler.post(new Runnable() {
        @Override public void run() {
          PermissionCallback.this.onDenied(permissions);
        }
      });
      return true;
    } else if (result == Permissions.NOT_FOUND) {
      Handler handler = new Handler(looper);
      handler.post(new Runnable() {
        @Override public void run() {
          PermissionCallback.this.onDenied(permissions);
        }
      });
      return true;
    }
    return false;
  }


  public abstract void onGranted();

  public abstract void onDenied(List<String> deniedPermissions);

  /** Outcome of a permission request, as passed to dispatchResult. */
  public enum Permissions {
    GRANTED, DENIED, NOT_FOUND
  }
}
