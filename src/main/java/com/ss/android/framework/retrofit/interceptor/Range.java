/*
 * Gson model for a range read from the JSON keys start and size; each field stays null when its
 * key is absent.
 */
package com.ss.android.framework.retrofit.interceptor;

import com.google.gson.annotations.SerializedName;

public final class Range {
    @SerializedName("start")
    public Long _start;
    @SerializedName("size")
    public Long _length;

    // Returns -1 when no size is set.
    public final long getLength() {
        Long length = this._length;
        if (length != null) {
            return length.longValue();
        }
        return -1;
    }
}
