package com.ss.android.utils.app;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences that every process of the app reads and writes (the main process stores the ids
 * there, the other processes read them). Backed by one multi-process SharedPreferences file.
 */
public final class MultiProcessSharedProvider {
    private static final String PREFS = "multi_process_shared";

    private MultiProcessSharedProvider() {
    }

    /** A client on the shared preferences, or null without a context. */
    @SuppressWarnings("deprecation")
    public static SharedProviderClient getClient(Context context) {
        if (context == null) {
            return null;
        }
        return new SharedProviderClient(context.getSharedPreferences(PREFS, Context.MODE_MULTI_PROCESS));
    }

    public static final class SharedProviderClient {
        private final SharedPreferences prefs;

        SharedProviderClient(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public String getString(String key, String defaultValue) {
            return prefs.getString(key, defaultValue);
        }

        public SharedProviderEditor edit() {
            return new SharedProviderEditor(prefs.edit());
        }
    }

    public static final class SharedProviderEditor {
        private final SharedPreferences.Editor editor;

        SharedProviderEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public SharedProviderEditor putString(String key, String value) {
            editor.putString(key, value);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
