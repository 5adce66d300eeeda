package com.ss.android.buzz;

/**
 * Marks a card's item view (or a cover inside it) as the environment that item state callbacks
 * (shown, hidden, removed, actions) are reported for.
 */
public interface BuzzCoverEnv {
}
