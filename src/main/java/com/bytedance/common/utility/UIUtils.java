/*
 * Reads the screen's pixel width and height from the context's display metrics.
 */
package com.bytedance.common.utility;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen metrics helpers. */
public final class UIUtils {
    private UIUtils() {
    }

    public static int getScreenWidth(Context context) {
        // A null context, or missing metrics, gives 0, so callers must treat 0 as an unknown size
        // rather than a real one.
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm == null ? 0 : dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm == null ? 0 : dm.heightPixels;
    }
}
