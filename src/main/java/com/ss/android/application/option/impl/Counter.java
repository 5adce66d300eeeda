/*
 * An Option implementation holding a one-slot int array, which starts at zero when created.
 */
package com.ss.android.application.option.impl;

import com.ss.android.application.option.Option;

@SuppressWarnings("unused")
public final class Counter implements Option {
    public final int[] counters;

    public Counter() {
        counters = new int[1];
    }
}
