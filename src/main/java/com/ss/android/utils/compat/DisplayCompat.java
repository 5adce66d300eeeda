/*
 * Fills a caller-supplied Point with a Display's size, using Display.getSize from API 13 and the
 * older width and height getters before that.
 */
package com.ss.android.utils.compat;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

public final class DisplayCompat {

    public static LegacyDisplayImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            impl = new ModernDisplayImpl();
        } else {
            impl = new LegacyDisplayImpl();
        }
    }

    /**
     * Writes into size rather than returning a value; both of its fields are overwritten.
     */
    public static void getSize(Display display, Point size) {
        impl.getSize(display, size);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static final class ModernDisplayImpl extends LegacyDisplayImpl {

        private ModernDisplayImpl() {
        }

        @Override
        public void getSize(Display display, Point size) {
            display.getSize(size);
        }
    }

    public static class LegacyDisplayImpl {

        private LegacyDisplayImpl() {
        }

        @SuppressWarnings("deprecation")
        public void getSize(Display display, Point size) {
            // These deprecated getters are used only where getSize does not exist.
            size.x = display.getWidth();
            size.y = display.getHeight();
        }
    }
}
