package com.bytedance.apm.util;

/**
 * 数组工具类
 */
public final class ArrayUtils {

    /**
     * Return first index of {@code cls} in {@code array}, or {@code -1} if
     * not found.
     */
    public static int indexOfClass(Object[] array, Class<?> cls) {
        if (array == null || array.length == 0) {
            return -1;
        }
        int i = 0;
        for (Object item : array) {
            if (item != null && item.getClass().equals(cls)) {
                return i;
            }
            i++;
        }
        return -1;
    }

}
