/*
 * Wraps two WebSettings calls that only exist from API 17, picking an implementation at class
 * load; below that level both become no-ops, with the user agent reported as null.
 */
package com.ss.android.utils.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

public final class WebSettingsCompat {

    public static LegacyWebSettingsImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            impl = new ModernWebSettingsImpl();
        } else {
            impl = new LegacyWebSettingsImpl();
        }
    }

    /**
     * Returns null before API 17 or when the platform call throws, so callers must handle a
     * missing agent.
     */
    public static String getDefaultUserAgent(Context context) {
        return impl.getDefaultUserAgent(context);
    }

    public static void setMediaPlaybackGesture(WebSettings settings, boolean enable) {
        impl.setMediaPlaybackGesture(settings, enable);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static final class ModernWebSettingsImpl extends LegacyWebSettingsImpl {

        private ModernWebSettingsImpl() {
        }

        @Override
        public String getDefaultUserAgent(Context context) {
            try {
                // This static call was added in API 17.
                return WebSettings.getDefaultUserAgent(context);
            } catch (Throwable t) {
                return null;
            }
        }

        @Override
        public void setMediaPlaybackGesture(WebSettings settings, boolean enable) {
            try {
                // The flag is passed straight through: true makes media playback wait for a user
                // gesture, false lets it start on its own; any platform error is ignored.
                settings.setMediaPlaybackRequiresUserGesture(enable);
            } catch (Throwable t) {
            }
        }
    }

    public static class LegacyWebSettingsImpl {

        private LegacyWebSettingsImpl() {
        }

        public String getDefaultUserAgent(Context context) {
            return null;
        }

        public void setMediaPlaybackGesture(WebSettings settings, boolean enable) {
        }
    }
}
