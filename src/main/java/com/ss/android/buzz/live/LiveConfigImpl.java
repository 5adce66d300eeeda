package com.ss.android.buzz.live;

/**
 * Empty final implementation of LiveConfig that adds no members.
 */
public final class LiveConfigImpl implements LiveConfig {
}
