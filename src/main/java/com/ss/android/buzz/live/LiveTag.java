package com.ss.android.buzz.live;

/**
 * Empty interface with no members, implemented by LiveTagImpl.
 */
public interface LiveTag {
}
