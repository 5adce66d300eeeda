/*
 * Builds paths under the external storage root by appending the given path string unchanged, so it
 * should start with a separator. getDownloadUri creates that directory first, ignores any failure,
 * and returns a file URI for the named file inside it.
 */
package com.ss.android.framework.hybird;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

    public static String getStoragePath(String path) {
        // For example, "/news_article" gives the storage root followed by "/news_article".
        return Environment.getExternalStorageDirectory().getPath() + path;
    }

    public static Uri getDownloadUri(String path, String name) {
        try {
            File file = new File(getStoragePath(path));
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Throwable e) {
        }
        return Uri.fromFile(new File(getStoragePath(path), name));
    }


}
