/*
 * Checks identifier support through a system property read by reflection, and reads an OAID string
 * from a content provider. Both paths swallow errors and return the default or null.
 */
package com.ss.android.deviceregister.oaid;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public final class IdentifierUtils {

    public static boolean isOaidSupported() {
        // True only when the property reads exactly "1"; a missing property or failed lookup gives
        // "0", hence false.
        return "1".equals(getSystemProperty("persist.sys.identifierid.supported", "0"));
    }

    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // Any reflection failure leaves defaultValue unchanged, so it is returned as given.
            defaultValue = (String) cls.getMethod("get", new Class<?>[]{String.class, String.class}).invoke(cls, new Object[]{key, defaultValue});
        } catch (Throwable ignored) {
        }
        return defaultValue;
    }


    /**
     * 获取vivo设备的OAID，获取失败时返回null
     *
     * @param context      上下文
     * @return 获取到的OAID
     */
    public static String getVivoOaid(Context context, int timeoutMills, final String defaultValue) {
        String oaid = null;
        Cursor cursor = null;
        Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID");
        try {
            if (null != uri) {
                cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (null != cursor) {
                    // Only the first row's "value" column is read; an empty cursor leaves oaid
                    // null.
                    while (cursor.moveToNext()) {
                        oaid = cursor.getString(cursor.getColumnIndex("value"));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including after a query exception.
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return oaid;
    }
}
