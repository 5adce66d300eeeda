/*
 * Maps small integer permission group codes to Android permission names, checks whether they are
 * granted, and builds the explanation dialog shown before a request. requestPermissions drops
 * groups that are already granted and collects a label for each missing group that has one. It
 * then picks a dialog configuration from the number of missing groups and hands the names to
 * PermissionManager. hasPermissions uses the static application field, which must be set before
 * any check runs.
 */
package com.ss.android.application.app.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.framework.permission.PermissionCallback;
import com.ss.android.framework.permission.PermissionManager;

import java.util.ArrayList;
import java.util.List;

public final class PermissionHelper {

    /**
     * Maps a group code to a string resource id. Only codes 3, 5 and 6 have labels, so other
     * missing groups add no text to the dialog message.
     */
    public static SparseArray<Integer> permissionMessages = new SparseArray<Integer>();

    /**
     * Context used by hasPermissions. It is not assigned in this class, so it must be set before
     * requestPermissions or hasPermissions is called.
     */
    public static Application application;

    // Labels for the camera (3), storage (5) and record audio (6) permission groups
    static {
        permissionMessages.put(3, app.buzz.share.lite.R.string.b);
        permissionMessages.put(5, app.buzz.share.lite.R.string.d);
        permissionMessages.put(6, app.buzz.share.lite.R.string.g);
    }

    public static void requestPermissions(
            Activity activity,
            PermissionCallback permissionCallback,
            int... permissions) {
        // With no codes there is nothing to ask for, so the callback, if given, is told the
        // request was granted right away.
        if (permissions.length == 0) {
            if (permissionCallback != null) {
                permissionCallback.onGranted();
            }
        } else {
            List<Integer> needRequestPermissions = new ArrayList<>();
            List<String> messages = new ArrayList<>();
            for (int permission : permissions) {
                // Each code is checked on its own, so a group counts as missing when any one of
                // its permission names is not granted.
                if (!hasPermissions(permission)) {
                    needRequestPermissions.add(permission);
                    if (permissionMessages.get(permission) != null) {
                        messages.add(activity.getString(permissionMessages.get(permission)));
                    }
                }
            }
            PermissionManager.DialogConfig config;
            switch (needRequestPermissions.size()) {
                case 0:
                    config = null;
                    break;
                case 1:
                    // With exactly one missing group, the dialog depends on that group; codes 1, 2
                    // and any unknown code get a null config.
                    switch (needRequestPermissions.get(0)) {
                        case 5: // storage
                            config = new PermissionManager.DialogConfig(app.buzz.share.lite.R.string.ax2);
                            break;
                        case 3: // camera
                        case 6: // record audio
                            // The single camera or audio label is inserted into the shared
                            // template; with one label the join adds no separator.
                            config =
                                    new PermissionManager.DialogConfig(
                                            activity.getString(app.buzz.share.lite.R.string.ao7, TextUtils.join(",", messages)));
                            break;
                        case 4: // location
                            config = new PermissionManager.DialogConfig(app.buzz.share.lite.R.string.ao6);
                            break;
                        case 7: // read SMS
                            config = new PermissionManager.DialogConfig(app.buzz.share.lite.R.string.ao_);
                            break;
                        default:
                            config = null;
                            break;
                    }
                    break;
                // Two or more missing groups share one template with their labels joined by the 、
                // separator, for example camera and storage together. If none of them has a label,
                // the template is used without arguments.
                default:
                    if (!messages.isEmpty()) {
                        config =
                                new PermissionManager.DialogConfig(
                                        activity.getString(app.buzz.share.lite.R.string.ao7, TextUtils.join("、", messages)));
                    } else {
                        config = new PermissionManager.DialogConfig(app.buzz.share.lite.R.string.ao7);
                    }
                    break;
            }
            // Both button listeners are cleared, so the dialog config carries no custom button
            // actions.
            if (config != null) {
                config.positiveListener = null;
                config.negativeListener = null;
            }
            // Passes every requested code, including groups already granted, and passes a null
            // config when no group was missing.
            PermissionManager.getInstance()
                    .requestPermissions(
                            activity, toPermissionNames(permissions), permissionCallback, config);
        }
    }

    public static boolean hasPermissions(int... permissions) {
        // An empty code list counts as all granted.
        return permissions.length == 0
                || PermissionManager.getInstance().hasAllPermissions(application, toPermissionNames(permissions));
    }

    // Maps permission group codes to Android permission names
    public static String[] toPermissionNames(int... permissions) {
        List<String> results = new ArrayList<>();
        for (int it : permissions) {
            switch (it) {
                case 5:
                    results.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    results.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                case 3:
                    results.add(Manifest.permission.CAMERA);
                    break;
                case 6:
                    results.add(Manifest.permission.RECORD_AUDIO);
                    break;
                case 1:
                    results.add(Manifest.permission.READ_CONTACTS);
                    results.add(Manifest.permission.GET_ACCOUNTS);
                    break;
                case 7:
                    results.add(Manifest.permission.READ_SMS);
                    break;
                case 2:
                    results.add(Manifest.permission.READ_PHONE_STATE);
                    break;
                case 4:
                    results.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    results.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    results.add(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS);
                    break;
            }
        }
        // The array is sized by the code count, but toArray allocates a larger one when groups
        // expand to several names; for example, code 4 alone yields three location names.
        return results.toArray(new String[permissions.length]);
    }
}
