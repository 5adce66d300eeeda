/*
 * Requests runtime permissions for an activity and reports the outcome to PermissionCallback
 * objects. A rationale dialog may come first and can send the user to the system settings page.
 * requestPermissions registers the callback and answers at once when the API is below 23 or
 * nothing is missing; otherwise it asks the system for the missing names. checkResults then hands
 * the returned arrays to handleDenied, which dispatches straight away or shows the dialog, whose
 * buttons dispatch. The callback lists and the rationale config are shared state on one lazily
 * created instance. requestPermissions, dispatchResult and handleDenied catch and drop every
 * Throwable.
 */
package com.ss.android.framework.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog.Builder;

import app.buzz.share.lite.R;
import com.ss.android.utils.app.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PermissionManager {

  public static final String TAG = "f";

  /**
   * Maps permissions to dialog string resources. handleDenied puts a denied permission in its
   * dialog list only when the permission has an entry here, so a denial of an unlisted permission
   * never by itself leads to the rationale dialog.
   */
  public static Map<String, Integer> permissionLabels = new HashMap<>();

  static {
    // Both location permissions share one resource, as do the two storage permissions below.
    permissionLabels.put(Manifest.permission.ACCESS_COARSE_LOCATION, R.string.e);
    permissionLabels.put(Manifest.permission.ACCESS_FINE_LOCATION, R.string.e);
    permissionLabels.put(Manifest.permission.READ_SMS, R.string.h);
    permissionLabels.put(Manifest.permission.READ_CONTACTS, R.string.c);
    permissionLabels.put(Manifest.permission.CAMERA, R.string.b);
    permissionLabels.put(Manifest.permission.RECORD_AUDIO, R.string.g);
    permissionLabels.put(Manifest.permission.READ_PHONE_STATE, R.string.f);
    permissionLabels.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.d);
    // READ_EXTERNAL_STORAGE exists as a constant only from API 16, so it is added only there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      permissionLabels.put(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.d);
    }
  }

  /**
   * Texts for the rationale dialog. Each string is taken from its explicit text field when that is
   * set, otherwise from its resource id formatted with the app label.
   */
  public static final class DialogConfig {
    public OnClickListener positiveListener;
    public OnClickListener negativeListener;

    public final int titleResId;
    public final int positiveResId;
    public final int negativeResId;
    public int messageResId;
    public String titleText;
    public String messageText;
    public String positiveText;
    public String negativeText;

    /**
     * Message from a resource; messageText stays null, so resolveText uses the id.
     */
    public DialogConfig(int messageResId) {
      this.messageResId = messageResId;
      this.titleResId = R.string.ao8;
      this.positiveResId = R.string.ao4;
      this.negativeResId = R.string.any;
    }

    /**
     * Message as literal text; messageResId stays 0, so this text is the only message source.
     */
    public DialogConfig(String messageText) {
      this.titleResId = R.string.ao8;
      this.positiveResId = R.string.ao4;
      this.negativeResId = R.string.any;
      this.messageText = messageText;

    }

    public final String getMessage(Context context) {
      return resolveText(context, messageResId, messageText);
    }

    public final String getTitle(Context context) {
      return resolveText(context, titleResId, titleText);
    }

    public final String getPositiveText(Context context) {
      return resolveText(context, positiveResId, positiveText);
    }

    public final String getNegativeText(Context context) {
      return resolveText(context, negativeResId, negativeText);
    }

    /**
     * Returns text when it is non-null, otherwise formats resId with the app's label as the single
     * format argument, otherwise null. For example, resId 0 with null text gives null, which
     * handleDenied treats as empty and leaves out of the dialog.
     */
    private String resolveText(Context context, int resId, String text) {
      if (text != null) {
        return text;
      }
      if (resId > 0) {
        return context.getString(resId, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
      }
      return null;
    }
  }

  /**
   * When dialogFactory is set, handleDenied gets its dialog builder from it; otherwise
   * handleDenied uses a plain Builder.
   */
  public interface DialogBuilderFactory {
    Builder createDialogBuilder(Context context);
  }

  /**
   * Every constant string from Manifest.permission, filled once in the constructor. Names outside
   * this set count as granted in hasPermission and are never asked of the system.
   */
  public final Set<String> knownPermissions = new HashSet<>(1);

  /**
   * Each registered callback goes into both lists. dispatchResult removes notified callbacks from
   * activeCallbacks and empties waitingCallbacks.
   */
  public final List<PermissionCallback> activeCallbacks = new ArrayList<>(1);
  public final List<PermissionCallback> waitingCallbacks = new ArrayList<>(1);

  public static DialogBuilderFactory dialogFactory = null;

  /**
   * Rationale of the latest request that reached the system prompt. handleDenied reads it, and
   * while it is null denials dispatch with no dialog. It is overwritten by the next such request
   * and never cleared.
   */
  public DialogConfig rationale = null;

  /**
   * True when the process holds the permission, or when the name is not a Manifest.permission
   * constant; a custom permission string returns true without any check. On MIUI, the
   * BuzzImmersiveCardAdHolder check must also pass. A null context gives false.
   */
  public final synchronized boolean hasPermission(Context context, String permission) {
    if (context == null) {
      return false;
    }

    return AppUtils.isMiui() ?
        (BuzzImmersiveCardAdHolder.checkPermission(context, permission) && (PermissionChecker
            .checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED || !knownPermissions
            .contains(permission)))
        : (PermissionChecker.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            || !knownPermissions.contains(permission));
  }

  /**
   * ANDs hasPermission over every name without stopping early. An empty array gives true and a
   * null context gives false.
   */
  public final synchronized boolean hasAllPermissions(Context context, String[] permissions) {
    if (context == null) {
      return false;
    }

    boolean granted = true;
    for (String permission : permissions) {
      granted &= hasPermission(context, permission);
    }
    return granted;
  }

  public static PermissionManager instance;

  /**
   * Lazily creates the shared instance on the first call, and its constructor loads
   * knownPermissions.
   */
  public static PermissionManager getInstance() {
    if (instance == null) {
      instance = new PermissionManager();
    }
    return instance;
  }

  public PermissionManager() {
    loadKnownPermissions();
  }

  private synchronized void loadKnownPermissions() {
    // These are static constants, so the object passed to get() is ignored. A failed read (or a
    // field that is not a static one, as a test runtime adds) adds null to the set.
    Field[] declaredFields = Manifest.permission.class.getFields();
    for (Field field : declaredFields) {
      String permission = null;
      try {
        permission = (String) field.get("");
      } catch (IllegalAccessException | IllegalArgumentException ignored) {
      }
      knownPermissions.add(permission);
    }
  }

  /**
   * Removes every entry that is the same object as callback (reference equality, not equals) from
   * both lists, so a callback registered twice is fully dropped.
   */
  private synchronized void removeCallback(PermissionCallback callback) {
    Iterator<PermissionCallback> activeIterator = activeCallbacks.iterator();
    while (activeIterator.hasNext()) {
      if (activeIterator.next() == callback) {
        activeIterator.remove();
      }
    }

    Iterator<PermissionCallback> waitingIterator = waitingCallbacks.iterator();
    while (waitingIterator.hasNext()) {
      if (waitingIterator.next() == callback) {
        waitingIterator.remove();
      }
    }
  }

  /**
   * A null callback is ignored. The requested names go into the callback's pending set, and the
   * callback is appended to both lists even if it is already present.
   */
  private synchronized void addCallback(String[] permissions, PermissionCallback callback) {
    if (callback == null) {
      return;
    }

    callback.addPermissions(permissions);
    waitingCallbacks.add(callback);
    activeCallbacks.add(callback);
  }

  /**
   * Keeps only names that are Manifest.permission constants and not yet held. For example,
   * [CAMERA, "x.custom"] with CAMERA missing yields [CAMERA].
   */
  private List<String> filterUngranted(Activity activity, String[] permissions,
                                       PermissionCallback callback) {
    List<String> ungranted = new ArrayList<>(permissions.length);
    for (String perm : permissions) {
      if (knownPermissions.contains(perm) && !hasPermission(activity, perm)) {
        ungranted.add(perm);
      }
    }
    return ungranted;
  }

  public final synchronized void checkResults(Activity activity, String[] permissions,
                                              int[] grantResults) {
    // An empty result is a request the system cancelled (one was still open): the callbacks wait
    // for the open request's answer rather than take it as a grant.
    if (grantResults.length == 0) {
      return;
    }
    // Non-empty results go through denial handling, which may show the rationale dialog before
    // dispatching.
    handleDenied(activity, permissions, grantResults, false);
  }

  /**
   * Tells each active callback the outcome and unregisters it. handleDenied passes
   * excludedPermissions only from the dialog's positive button. In that case every
   * BasePermissionCallback is skipped and stays in activeCallbacks, so a later dispatch still
   * reaches it.
   */
  public void dispatchResult(String[] permissions, int[] grantResults,
                             String[] excludedPermissions) {
    try {
      // Only indexes present in both arrays are compared, so three permissions with two results
      // checks only the first two.
      int n = permissions.length;
      if (grantResults.length < n) {
        n = grantResults.length;
      }

      List<String> denied = new ArrayList<>();
      for (int i = 0; i < n; i++) {
        String permission = permissions[i];
        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
          denied.add(permission);
        }
      }

      // iterate over a copy, as removeCallback modifies the list
      for (PermissionCallback callback : new ArrayList<>(activeCallbacks)) {
        if (excludedPermissions != null && excludedPermissions.length > 0
            && callback instanceof BasePermissionCallback) {
          BasePermissionCallback baseCallback = (BasePermissionCallback) callback;
          continue;
        }

        // With no denials, each callback receives this dispatch's whole permissions array as
        // granted, whichever request registered it.
        if (denied.isEmpty()) {
          // unspecified callbacks will be treated as passed
          callback.notifyResult(Arrays.asList(permissions), PackageManager.PERMISSION_GRANTED);
          removeCallback(callback);
        } else {
          // For example, [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] sends
          // [RECORD_AUDIO] as denied, so onDenied is posted with that list.
          callback.notifyResult(denied, PackageManager.PERMISSION_DENIED);
          removeCallback(callback);
        }
      }

      // The waiting list is emptied in full, including callbacks skipped above.
      Iterator<PermissionCallback> waitingIterator = waitingCallbacks.iterator();
      while (waitingIterator.hasNext()) {
        waitingIterator.next();
        waitingIterator.remove();
      }
    } catch (Throwable ignored) {
    }
  }

  /**
   * Registers callback, then answers without a system prompt when the API is below 23 or nothing
   * is missing; otherwise it asks the system for only the missing names. A null activity returns
   * before the callback is registered, so that callback is never notified.
   */
  public final synchronized void requestPermissions(final Activity activity,
                                                    final String[] permissions,
                                                    PermissionCallback callback,
                                                    final DialogConfig rationale) {
    if (activity == null) {
      return;
    }
    try {
      addCallback(permissions, callback);

      // do not go further if API < 23
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        // Below API 23 permissions are granted at install, so this check is final, and the
        // callback is answered and unregistered at once.
        if (callback != null) {
          List<String> ungranted = new ArrayList<>();
          for (String perm : permissions) {
            if (knownPermissions.contains(perm)
                && PermissionChecker.checkPermission(activity, perm)
                != PackageManager.PERMISSION_GRANTED) {
              ungranted.add(perm);
            }
          }

          if (ungranted.isEmpty()) {
            callback.notifyResult(Arrays.asList(permissions), PackageManager.PERMISSION_GRANTED);
          } else {
            callback.notifyResult(ungranted, PackageManager.PERMISSION_DENIED);
          }

          removeCallback(callback);
        }
        return;
      }

      List<String> ungranted = filterUngranted(activity, permissions, callback);
      if (ungranted.isEmpty()) {
        // 如果没被清理权限，直接走流程
        if (callback != null) {
          callback.notifyResult(Arrays.asList(permissions), PackageManager.PERMISSION_GRANTED);
        }
        // With a null callback this finds nothing, since addCallback never stores null.
        removeCallback(callback);
        return;
      }
      final String[] ungrantedArray = ungranted.toArray(new String[ungranted.size()]);
      // Stored for handleDenied, which runs once the system answers this request.
      this.rationale = rationale;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PermissionHost.RationaleProvider rationaleProvider = null;
        if (activity instanceof PermissionHost.RationaleProvider) {
          rationaleProvider = (PermissionHost.RationaleProvider) activity;
        }

        // Uses request code 1. The system answers in the activity's onRequestPermissionsResult,
        // whose arrays checkResults takes.
        activity.requestPermissions(ungrantedArray, 1);
      } else if (activity instanceof PermissionChecker.PermissionRequestor) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
          @Override public void run() {
            int[] grantedState = new int[ungrantedArray.length];
            int index = 0;
            PackageManager packageManager = activity.getPackageManager();
            for (String perm : ungrantedArray) {
              grantedState[index++] =
                  packageManager.checkPermission(perm, activity.getPackageName());
            }

            PermissionChecker.PermissionRequestor requestor =
                (PermissionChecker.PermissionRequestor) activity;
          }
        });
      }
    } catch (Throwable ignored) {
    }
  }

  /**
   * Marks a permission as denied when its result is DENIED or, on MIUI, when the
   * BuzzImmersiveCardAdHolder check fails. Only denied permissions whose rationale the system will
   * not show and that have an entry in permissionLabels go into the dialog list. If that list is
   * empty or no rationale config is stored, the results are dispatched at once.
   */
  public final synchronized void handleDenied(final Activity activity, final String[] permissions,
                                              final int[] grantResults,
                                              final boolean isFromSetting) {
    try {
      List<String> denied = new ArrayList<>(3);
      int index = 0;
      int permCount = permissions.length;
      String permission = null;
      while (index < permCount) {
        permission = permissions[index];
        if (grantResults[index] == PackageManager.PERMISSION_DENIED || (
            AppUtils.isMiui() && !BuzzImmersiveCardAdHolder
                .checkPermission(activity, permission))) {
          // Changes the caller's array so that the later dispatch counts this permission as
          // denied.
          if (grantResults[index] != PackageManager.PERMISSION_DENIED) {
            grantResults[index] = PackageManager.PERMISSION_DENIED;
          }
          // On API 23 and up, a false from shouldShowRequestPermissionRationale after a denial
          // means the system will not prompt again, so only the settings page can grant the
          // permission. Below 23 every denial counts.
          boolean rationaleHidden = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
              !activity.shouldShowRequestPermissionRationale(permission) : true;
          if (rationaleHidden) {
            if (permissionLabels.containsKey(permission)) {
              denied.add(permission);
            }
          }
        }
        ++index;
      }

      if (denied.isEmpty() || rationale == null) {
        dispatchResult(permissions, grantResults, null);
        return;
      }

      // The positive button passes these names as excludedPermissions, so BasePermissionCallback
      // instances stay registered after the settings page is opened.
      final String[] deniedArray = denied.toArray(new String[denied.size()]);
      // Captured so the listeners keep this config even if a later request replaces rationale.
      final DialogConfig config = rationale;

      if (activity == null || permissions == null || permissions.length <= 0) {
        return;
      }
      try {
        final boolean finishActivity = false;

        // Runs the caller's own listener first, opens the settings page, then dispatches with the
        // denied names excluded.
        OnClickListener positiveListener = new OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            if (config != null && config.positiveListener != null) {
              config.positiveListener.onClick(dialog, which);
            }
            gotoSystemAppSettings(activity);
            if (activity != null && finishActivity) {
              activity.finish();
            }
            dispatchResult(permissions, grantResults, deniedArray);
          }
        };

        // Dispatches with nothing excluded, so every active callback, BasePermissionCallback
        // included, is notified and removed.
        OnClickListener negativeListener = new OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            if (config != null && config.negativeListener != null) {
              config.negativeListener.onClick(dialog, which);
            }
            dispatchResult(permissions, grantResults, null);
            if (activity != null && finishActivity) {
              activity.finish();
            }
          }
        };

        if (config != null) {
          Builder builder = dialogFactory != null ?
              dialogFactory.createDialogBuilder(activity) : new Builder(activity);

          // The dialog is shown only if it gets a title, a message or at least one button.
          boolean shouldShowDialog = false;
          if (!TextUtils.isEmpty(config.getTitle(activity))) {
            builder.setTitle(config.getTitle(activity));
            shouldShowDialog = true;
          }
          if (!TextUtils.isEmpty(config.getMessage(activity))) {
            builder.setMessage(config.getMessage(activity));
            shouldShowDialog = true;
          }
          if (!TextUtils.isEmpty(config.getNegativeText(activity)) || !TextUtils
              .isEmpty(config.getPositiveText(activity))) {
            if (!TextUtils.isEmpty(config.getNegativeText(activity))) {
              builder.setNegativeButton(config.getNegativeText(activity), negativeListener);
            }
            if (!TextUtils.isEmpty(config.getPositiveText(activity))) {
              builder.setPositiveButton(config.getPositiveText(activity), positiveListener);
            }

            // With a button present, back and outside touches do not dismiss the dialog, so the
            // outcome comes from a button click.
            builder.setCancelable(false);
            shouldShowDialog = true;
          }
          if (shouldShowDialog) {
            builder.show();
          }
        }
      } catch (Throwable ignored) {
        // If building or showing the dialog throws, the results are dispatched without it so the
        // callbacks still get an answer.
        dispatchResult(permissions, grantResults, null);
      }
    } catch (Throwable ignored) {
    }
  }

  /**
   * On MIUI, opens the vendor permission editor for this package and uid, and opens nothing if the
   * package info cannot be read. On other systems, opens the standard app details settings page
   * and drops any failure.
   */
  private void gotoSystemAppSettings(Activity activity) {
    if (AppUtils.isMiui()) {
      Intent intent = null;
      if (AppUtils.isMiui()) {
        PackageManager packageManager = activity.getPackageManager();
        String pacName = activity.getPackageName();
        PackageInfo pi;
        try {
          pi = packageManager.getPackageInfo(pacName, 0);
        } catch (PackageManager.NameNotFoundException e) {
          return;
        }
        intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", pacName);
        intent.putExtra("extra_package_uid", pi.applicationInfo.uid);
      } else {
        intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
      }
      List<ResolveInfo> list = activity.getPackageManager()
          .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      // queryIntentActivities finds no match when no activity handles the editor action, so
      // startActivity is skipped instead of throwing ActivityNotFoundException.
      boolean isIntentSafe = list != null && !list.isEmpty();
      if (isIntentSafe) {
        activity.startActivity(intent);
      }
    } else {
      try {
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent =
            new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        activity.startActivity(intent);
      } catch (Throwable ignored) {
      }
    }
  }
}
