/*
 * Static helpers for resolving content URIs. Two of them call DocumentsContract by reflection and
 * fall back to a default value if that fails. The third reads the _data column of the first row a
 * query returns.
 */
package com.bytedance.mediachooser.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.common.utility.reflect.ReflectUtils;

public final class ContentUriUtils {
    public static String getDocumentId(Uri documentUri) {
        try {
            // Any exception from the reflective lookup or from the call returns an empty string
            // instead of propagating.
            return (String) ReflectUtils.invokeStaticMethod(Class.forName("android.provider.DocumentsContract"), "getDocumentId", new Class[]{Uri.class}, new Object[]{documentUri});
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isDocumentUri(Context context, Uri uri) {
        try {
            // Any exception returns false, so callers treat the URI as an ordinary content URI.
            return ((Boolean) ReflectUtils.invokeStaticMethod(Class.forName("android.provider.DocumentsContract"), "isDocumentUri", new Class[]{Context.class, Uri.class}, new Object[]{context, uri})).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }

    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
            // Returns the first row's _data value, or null when the query gives no cursor or no
            // rows. The cursor is closed in every case, even when getColumnIndexOrThrow throws.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
