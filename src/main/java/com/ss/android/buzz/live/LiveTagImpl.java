package com.ss.android.buzz.live;

/**
 * Empty final implementation of LiveTag that adds no members.
 */
public final class LiveTagImpl implements LiveTag {
}
