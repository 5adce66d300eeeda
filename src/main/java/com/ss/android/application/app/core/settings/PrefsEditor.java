/*
 * Static helpers that take a typed value and either put it into a SharedPreferences editor or
 * remove its key, choosing by comparison with the default. The file then never stores an entry
 * equal to its default, so readers that use the same default get the same value either way.
 * Nothing is committed here; the caller still owns the editor and must apply or commit it.
 */
package com.ss.android.application.app.core.settings;

import android.content.SharedPreferences;
import android.text.TextUtils;

/** Writes a value, or removes the key when the value equals the default. */
public final class PrefsEditor {

    public static void put(SharedPreferences.Editor editor, String key, float value, float defaultValue) {
        // Floats compare with !=, so a NaN value never matches the default and is always written.
        if (value != defaultValue) {
            editor.putFloat(key, value);
        } else {
            editor.remove(key);
        }
    }

    public static void put(SharedPreferences.Editor editor, String key, int value, int defaultValue) {
        if (value != defaultValue) {
            editor.putInt(key, value);
        } else {
            editor.remove(key);
        }
    }

    public static void put(SharedPreferences.Editor editor, String key, long value, long defaultValue) {
        if (value != defaultValue) {
            editor.putLong(key, value);
        } else {
            editor.remove(key);
        }
    }

    public static void put(SharedPreferences.Editor editor, String key, String value, String defaultValue) {
        // TextUtils.equals counts two nulls as equal, so null with a null default removes the key,
        // while null with a non-null default goes to putString.
        if (!TextUtils.equals(value, defaultValue)) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }
    }

    public static void put(SharedPreferences.Editor editor, String key, boolean value, boolean defaultValue) {
        if (value != defaultValue) {
            editor.putBoolean(key, value);
        } else {
            editor.remove(key);
        }
    }
}
