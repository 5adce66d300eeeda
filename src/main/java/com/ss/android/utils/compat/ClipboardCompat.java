/*
 * Puts plain text on the system clipboard through one of two implementations chosen at class load,
 * split at API 11 where ClipData appeared. setClip is the entry point; it filters null input and
 * hides every failure from callers.
 */
package com.ss.android.utils.compat;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public final class ClipboardCompat {

    public static ClipboardImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new HoneycombClipboardImpl();
        } else {
            impl = new LegacyClipboardImpl();
        }
    }

    public static void setClip(Context context, CharSequence label, CharSequence text) {
        // A null label is still allowed; only a missing context or text stops the call.
        if (context == null || text == null) {
            return;
        }
        // Errors such as a null system service or a clipboard exception are swallowed here, so
        // callers get no signal when the copy fails.
        try {
            impl.setClip(context, label, text);
        } catch (Throwable t) {
            // ignore all errors
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static final class HoneycombClipboardImpl implements ClipboardImpl {

        public void setClip(Context context, CharSequence label, CharSequence text) {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            ClipData clip = ClipData.newPlainText(label, text);
            manager.setPrimaryClip(clip);
        }
    }

    public interface ClipboardImpl {
        void setClip(Context context, CharSequence label, CharSequence text);
    }

    public static final class LegacyClipboardImpl implements ClipboardImpl {
        @SuppressWarnings("deprecation")
        public void setClip(Context context, CharSequence label, CharSequence text) {
            android.text.ClipboardManager manager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The legacy text clipboard has no label, so the label argument is dropped.
            manager.setText(text);
        }
    }
}
