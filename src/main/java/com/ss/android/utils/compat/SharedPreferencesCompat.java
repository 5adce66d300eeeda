/*
 * Saves SharedPreferences edits through apply or commit depending on whether the platform is at
 * API 9, chosen once at class load.
 */
package com.ss.android.utils.compat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

public final class SharedPreferencesCompat {

    public static EditorImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            // Editor.apply was added in API 9.
            impl = new ModernEditorImpl();
        } else {
            impl = new LegacyEditorImpl();
        }
    }

    /**
     * A null editor is ignored. Edits are written in the background where apply exists, else committed synchronously; no failure is reported.
     */
    public static void applyEdits(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }

        impl.apply(editor);
    }

    @TargetApi(9)
    public static final class ModernEditorImpl implements EditorImpl {
        public void apply(SharedPreferences.Editor editor) {
            // apply updates memory at once and writes to disk asynchronously, returning nothing.
            editor.apply();
        }
    }

    public static final class LegacyEditorImpl implements EditorImpl {
        @SuppressLint(value = {"NewApi"})
        public void apply(SharedPreferences.Editor editor) {
            // commit blocks until written and returns a success flag, which is discarded here.
            editor.commit();
        }
    }

    public interface EditorImpl {
        void apply(SharedPreferences.Editor editor);
    }
}
