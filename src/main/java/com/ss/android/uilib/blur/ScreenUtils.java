package com.ss.android.uilib.blur;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * Screen size, dp conversion and notch helpers.
 */
public final class ScreenUtils {

    /** Sets the view's margins in pixels; a side given as -3 keeps its margin. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null || !(view.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams)) {
            return;
        }
        android.view.ViewGroup.MarginLayoutParams params = (android.view.ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left == -3 ? params.leftMargin : left, top == -3 ? params.topMargin : top,
                right == -3 ? params.rightMargin : right, bottom == -3 ? params.bottomMargin : bottom);
        view.setLayoutParams(params);
    }

    /** A dialog builder on the given context (the app's dialogs use the AppCompat one). */
    public static androidx.appcompat.app.AlertDialog.Builder createDialogBuilder(Context context) {
        return new androidx.appcompat.app.AlertDialog.Builder(context);
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    /** Uses the system density, for callers without a context. */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /** The pixels that dp density-independent pixels take on this screen. */
    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** The height of the system status bar, 0 when the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Sets the view's layout width and height (pixels, or a LayoutParams constant). */
    public static void setViewSize(View view, int width, int height) {
        if (view == null) {
            return;
        }
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            view.setLayoutParams(new android.view.ViewGroup.LayoutParams(width, height));
            return;
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /** Changes the visibility only when it differs, so no needless layout pass is requested. */
    public static void setViewVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * From API 28 the platform cutout config is read; on API 26-27 the vendor flags of the ROMs
     * that shipped notches then (MIUI, OPPO, Huawei).
     */
    public static boolean hasNotch(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Resources res = activity.getResources();
                int id = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
                return id != 0 && !TextUtils.isEmpty(res.getString(id));
            }
            if (activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")) {
                return true;
            }
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object miuiNotch = properties.getMethod("getInt", String.class, int.class)
                    .invoke(null, "ro.miui.notch", 0);
            if (Integer.valueOf(1).equals(miuiNotch)) {
                return true;
            }
            Class<?> huawei = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            return Boolean.TRUE.equals(huawei.getMethod("hasNotchInScreen").invoke(null));
        } catch (Throwable e) {
            return false;
        }
    }

    /** Lets the window lay out into the cutout area on the short edges (API 28 and up). */
    public static void adjustForNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * Whether the activity's window theme is translucent or floating (read through the hidden
     * Window styleable and ActivityInfo.isTranslucentOrFloating); false when that cannot be read.
     */
    public static boolean isTranslucentOrFloating(Activity activity) {
        try {
            int[] styleable = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            android.content.res.TypedArray ta = activity.obtainStyledAttributes(styleable);
            try {
                java.lang.reflect.Method m = android.content.pm.ActivityInfo.class
                        .getMethod("isTranslucentOrFloating", android.content.res.TypedArray.class);
                m.setAccessible(true);
                return (Boolean) m.invoke(null, ta);
            } finally {
                ta.recycle();
            }
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Clears a fixed orientation from the activity's info, so Android 8.0 does not reject a
     * translucent activity with a fixed orientation. Returns whether it was changed.
     */
    public static boolean fixOrientation(Activity activity) {
        try {
            java.lang.reflect.Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            android.content.pm.ActivityInfo info = (android.content.pm.ActivityInfo) field.get(activity);
            info.screenOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Distance between two points. */
    public static double distance(float x1, float y1, float x2, float y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /** Angle in degrees from (x1, y1) to (x2, y2) as seen from the centre (cx, cy). */
    public static double rotationAngle(float cx, float cy, float x1, float y1, float x2, float y2) {
        return Math.toDegrees(Math.atan2(y2 - cy, x2 - cx) - Math.atan2(y1 - cy, x1 - cx));
    }

    /** True when the current configuration is landscape. */
    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation
            == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }
}
