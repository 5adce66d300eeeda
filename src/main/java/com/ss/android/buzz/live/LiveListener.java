package com.ss.android.buzz.live;

/**
 * Empty interface; LiveService2 takes one in openRoom and supplies a default.
 */
public interface LiveListener {
}
