package com.ss.android.utils.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtils {
  /** Whether the shared external storage is mounted for writing. */
  public static boolean isStorageAvailable() {
    return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
  }

  /** Deletes a folder with what it holds, but the files that keep accepts (null keeps none). */
  public static void deleteDirectory(String path, java.io.FileFilter keep) {
    java.io.File dir = new java.io.File(path);
    java.io.File[] children = dir.listFiles();
    if (children != null) {
      for (java.io.File child : children) {
        if (keep != null && keep.accept(child)) {
          continue;
        }
        if (child.isDirectory()) {
          deleteDirectory(child.getPath(), keep);
        } else {
          child.delete();
        }
      }
    }
    dir.delete();
  }

  /** Bytes in a file, or in a folder's files (and its sub-folders' when deep is set). */
  public static long getFileSize(java.io.File file, boolean deep) {
    if (file == null || !file.exists()) {
      return 0;
    }
    if (!file.isDirectory()) {
      return file.length();
    }
    long size = 0;
    java.io.File[] children = file.listFiles();
    if (children != null) {
      for (java.io.File child : children) {
        size += child.isDirectory() ? (deep ? getFileSize(child, true) : 0) : child.length();
      }
    }
    return size;
  }

  /** Tells the media scanner of a saved file, so galleries show it. */
  public static void notifyFileSaved(Context context, String path) {
    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new java.io.File(path))));
  }

  /** Opens the system's wireless and network settings. */
  public static void openSettings(Context context) {
    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /** Dismisses a showing dialog; a null dialog, or one whose window is gone, is left alone. */
  public static void dismissSafely(android.app.Dialog dialog) {
    if (dialog == null || !dialog.isShowing()) {
      return;
    }
    try {
      dialog.dismiss();
    } catch (IllegalArgumentException e) {
      // The window was already removed with its activity.
    }
  }

  /** The last id returned by getUdid. */
  public static String udid;

  /** Name of the process this code runs in, or "" when it cannot be found. */
  public static String getCurrentProcessName(Context context) {
    if (context == null) {
      return "";
    }
    int pid = Process.myPid();
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = am != null ? am.getRunningAppProcesses() : null;
    if (processes != null) {
      for (ActivityManager.RunningAppProcessInfo info : processes) {
        if (info != null && info.pid == pid) {
          return info.processName;
        }
      }
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      String name = Application.getProcessName();
      return name != null ? name : "";
    }
    return "";
  }

  /** versionCode of the installed package, 0 when unknown. */
  public static int getVersionCode(Context context) {
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    } catch (Exception e) {
      return 0;
    }
  }

  public static boolean isAppInstalled(Context context, String packageName) {
    if (context == null || TextUtils.isEmpty(packageName)) {
      return false;
    }
    try {
      return context.getPackageManager().getPackageInfo(packageName, 0) != null;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  /** The launcher intent of the package, or null when it has none. */
  public static Intent getLaunchIntent(Context context, String packageName) {
    if (context == null || TextUtils.isEmpty(packageName)) {
      return null;
    }
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    if (intent != null) {
      intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }
    return intent;
  }

  /** The platform device id (Settings.Secure.ANDROID_ID). */
  public static String getUdid(Context context) {
    if (context == null) {
      return udid;
    }
    try {
      udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Exception e) {
      // ignore
    }
    return udid;
  }

  public static boolean isCharging(Context context) {
    Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    if (battery == null) {
      return false;
    }
    int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    return status == BatteryManager.BATTERY_STATUS_CHARGING
        || status == BatteryManager.BATTERY_STATUS_FULL;
  }

  public static boolean isMiui() {
    try {
      Class<?> properties = Class.forName("android.os.SystemProperties");
      Object name = properties.getMethod("get", String.class).invoke(null, "ro.miui.ui.version.name");
      return !TextUtils.isEmpty((String) name);
    } catch (Throwable e) {
      return false;
    }
  }

  /** True for an http:// or https:// url (any case). */
  /** Logs a url a page loads (only called while logging is on). */
  public static void logUrl(String url) {
    android.util.Log.d("AppUtils", "load " + url);
  }

  /** True for a url of the local video proxy (ProxyRegistry), which plays a video through its cache. */
  public static boolean isCacheUrl(String url) {
    return url != null && url.startsWith("http://127.0.0.1:");
  }

  public static boolean isHttpUrl(String url) {
    if (url == null) {
      return false;
    }
    String lower = url.trim().toLowerCase(java.util.Locale.ENGLISH);
    return lower.startsWith("http://") || lower.startsWith("https://");
  }

  /**
   * Opens the installed app of the package; when it is not installed, its store page (market://,
   * or the Play web page when no store app handles that).
   */
  public static void launchPackage(Context context, String packageName) {
    if (context == null || TextUtils.isEmpty(packageName)) {
      return;
    }
    Intent intent = getLaunchIntent(context, packageName);
    if (intent == null) {
      intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
      if (intent.resolveActivity(context.getPackageManager()) == null) {
        intent = new Intent(Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
      }
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      // nothing can open it
    }
  }

  /** Opens the store page of this app (market://, or the Play web page when no store app). */
  public static void openAppStore(Context context) {
    if (context == null) {
      return;
    }
    String packageName = context.getPackageName();
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    if (intent.resolveActivity(context.getPackageManager()) == null) {
      intent = new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
    }
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      // no store and no browser
    }
  }

  /** The most recent tasks, newest first, or null when the platform refuses the query. */
  @SuppressWarnings("deprecation")
  public static List<ActivityManager.RecentTaskInfo> getRecentTasks(ActivityManager am, int maxNum, int flags) {
    try {
      return am.getRecentTasks(maxNum, flags);
    } catch (Exception e) {
      return null;
    }
  }

  /** Copies the keys of extra (JSON text; invalid text adds nothing) into base and returns base. */
  public static JSONObject combineJsonObjects(JSONObject base, String extra) {
    if (TextUtils.isEmpty(extra)) {
      return base;
    }
    try {
      return JsonUtils.merge(base, new JSONObject(extra));
    } catch (JSONException e) {
      return base;
    }
  }

  /** Copies the keys of extra into base (overwriting) and returns base. */
  public static JSONObject combineJsonObjects(JSONObject base, JSONObject extra) {
    return JsonUtils.merge(base, extra);
  }

  /** Adds the ad log extra to the params under "log_extra" and returns the same object. */
  public static JSONObject attachParams(JSONObject params, String logExtra) {
    if (params == null) {
      params = new JSONObject();
    }
    try {
      params.put("log_extra", logExtra);
    } catch (JSONException e) {
      // "log_extra" is a valid key; nothing to handle
    }
    return params;
  }

  /** Whether a task of this app was started from the given (launch) intent's component. */
  @SuppressWarnings("deprecation")
  public static boolean isTaskRunning(Context context, Intent intent) {
    if (context == null || intent == null || intent.getComponent() == null) {
      return false;
    }
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    if (am == null) {
      return false;
    }
    try {
      List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
      if (tasks != null) {
        for (ActivityManager.RunningTaskInfo task : tasks) {
          if (task.baseActivity != null
              && intent.getComponent().getPackageName().equals(task.baseActivity.getPackageName())) {
            return true;
          }
        }
      }
    } catch (Exception e) {
      return false;
    }
    return false;
  }

    /** True while the screen is on (interactive). */
    public static boolean isScreenOn(Context context) {
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return false;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? pm.isInteractive() : pm.isScreenOn();
    }

    /** True while some app plays audio. */
    public static boolean isMediaPlaying(Context context) {
        android.media.AudioManager am = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isMusicActive();
    }

    /** Turns the screen on for durationMillis (a wake lock that wakes the device, released then). */
    @SuppressWarnings("deprecation")
    public static void wakeUpScreen(Context context, int durationMillis) {
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null || durationMillis <= 0) {
            return;
        }
        pm.newWakeLock(android.os.PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | android.os.PowerManager.ACQUIRE_CAUSES_WAKEUP, "buzz:push").acquire(durationMillis);
    }
}
