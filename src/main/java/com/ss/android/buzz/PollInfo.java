/*
 * Gson model for a poll, where the JSON key id maps to pollId and voted maps to polled, so Java
 * and JSON names differ; options holds OptionInfo entries.
 */
package com.ss.android.buzz;

import com.google.gson.annotations.SerializedName;

public final class PollInfo {
    public PollInfo() {}

    @SerializedName(value = "id")
    public long pollId;
    @SerializedName(value = "end_time")
    public long endTime;
    @SerializedName(value = "type")
    public int type;
    @SerializedName(value = "text")
    public String text;
    @SerializedName(value = "total_count")
    public int totalCount;
    @SerializedName(value = "options")
    public OptionInfo[] options;
    @SerializedName(value = "voted")
    public boolean polled;
}
