/*
 * Holds a sixteen-element int array allocated with each instance.
 */
package com.ss.android.sp;

public final class IntBucket {
    public final int[] slots = new int[16];

    public IntBucket(int size) {
    }
}
