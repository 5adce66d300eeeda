package com.bytedance.article.common.impression;

import java.util.WeakHashMap;

/**
 * Keeps the impression state of each tracked item; T is the record type impressions are packed
 * into. Items are held weakly, so a state goes away with its item.
 */
public abstract class ImpressionManager<T> {
    /** Most impressions kept before they are packed. */
    public final int maxCount;
    private final WeakHashMap<ImpressionItem, ImpressionState> states = new WeakHashMap<>();

    public ImpressionManager(int maxCount) {
        this.maxCount = maxCount;
    }

    /** The item's state, created (tracking enabled) on first use. */
    public ImpressionState getImpressionByItem(ImpressionItem item) {
        synchronized (states) {
            ImpressionState state = states.get(item);
            if (state == null) {
                state = new ImpressionState.Builder().enableTracking(true).build();
                states.put(item, state);
            }
            return state;
        }
    }
}
