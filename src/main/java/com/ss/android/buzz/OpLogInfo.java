/*
 * Gson model for an operation log entry: operation type, time as a boxed Long, and user name.
 */
package com.ss.android.buzz;

import com.google.gson.annotations.SerializedName;

public final class OpLogInfo {
    public OpLogInfo() {}

    @SerializedName(value = "op_type")
    public String opType;
    @SerializedName(value = "time")
    public Long time;
    @SerializedName(value = "user_name")
    public String userName;
}
