/*
 * Single-method contract that reports through isEnabled whether the gate is open.
 */
package com.ss.android.buzz.feed.gate;

public interface FeedGate {

    boolean isEnabled();
}
