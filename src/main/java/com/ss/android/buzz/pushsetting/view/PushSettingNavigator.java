/*
 * Opens the system application-details settings screen for this app's own package, given as a
 * package: URI. The activity starts only when the PackageManager can resolve the intent. Any
 * exception thrown while resolving or starting it is swallowed.
 */
package com.ss.android.buzz.pushsetting.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class PushSettingNavigator {
    public static final void openAppSettings(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context != null ? context.getPackageName() : null, null));
        try {
            PackageManager packageManager = context != null ? context.getPackageManager() : null;
            // Only open the settings screen if something can handle it.
            if (packageManager != null && packageManager.resolveActivity(intent, 0) != null) {
                // The context cannot be null here, because a non-null packageManager could only
                // come from it.
                context.startActivity(intent);
            }
        } catch (Exception ignored) {
        }
    }
}
