/*
 * Holds a fixed key together with a mutable, initially empty list of Pair objects for callers to
 * fill.
 */
package com.ss.android.framework.image.manager;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class PairListHolder {
    public final List<Pair> pairs = new ArrayList<>();
    public final String key;

    public PairListHolder(String key) {
        this.key = key;
    }
}
