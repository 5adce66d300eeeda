package com.ss.android.buzz.eventbus;

/**
 * What kind of local data a LocalDataEvent carries (UGC: the user's own posts).
 */
public enum LocalDataType {
    UGC
}
