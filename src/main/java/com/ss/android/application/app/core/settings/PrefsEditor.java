package com.ss.android.application.app.core.settings;

import android.content.SharedPreferences;
import android.text.TextUtils;

/** Writes a value, or removes the key when the value equals the default. */
public final class PrefsEditor {

    /**
     * Uses != on floats, so NaN never equals the default and is always written. -0f equals 0f, so
     * the key is removed.
     */
    public static void put(SharedPreferences.Editor editor, String str, float f, float f2) {
        if (f != f2) {
            editor.putFloat(str, f);
        } else {
            editor.remove(str);
        }
    }

    public static void put(SharedPreferences.Editor editor, String str, int i, int i2) {
        if (i != i2) {
            editor.putInt(str, i);
        } else {
            editor.remove(str);
        }
    }

    public static void put(SharedPreferences.Editor editor, String str, long j, long j2) {
        if (j != j2) {
            editor.putLong(str, j);
        } else {
            editor.remove(str);
        }
    }

    public static void put(SharedPreferences.Editor editor, String str, String str2, String str3) {
        // TextUtils.equals treats two nulls as equal, so a null value with a null default removes
        // the key.
        if (!TextUtils.equals(str2, str3)) {
            editor.putString(str, str2);
        } else {
            editor.remove(str);
        }
    }

    public static void put(SharedPreferences.Editor editor, String str, boolean z, boolean z2) {
        if (z != z2) {
            editor.putBoolean(str, z);
        } else {
            editor.remove(str);
        }
    }
}
