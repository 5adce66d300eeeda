package com.alvabex.touchtileimageview.utils;

public final class FloatUtil {
    private FloatUtil() {
    }

    /** Equal within a thousandth, so scales computed in different orders still match. */
    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < 0.001f;
    }
}
