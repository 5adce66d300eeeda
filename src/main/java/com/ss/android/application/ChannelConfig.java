/*
 * Gson-mapped settings holding a set of channel names and an enable flag; either field stays null
 * when its key is absent.
 */
package com.ss.android.application;

import com.google.gson.annotations.SerializedName;

import java.util.Set;

public final class ChannelConfig {
    @SerializedName("channels")
    public Set<String> channels;
    @SerializedName("enable")
    public Boolean enable;
}
