/*
 * Gson-mapped settings with two flags from enable_polaris_sdk and enable_polaris_channel; absent
 * keys leave them false.
 */
package com.ss.android.buzz.ug.setting.config;

import com.google.gson.annotations.SerializedName;

public final class PolarisConfig {

    @SerializedName(value = "enable_polaris_sdk")
    public boolean enablePolarisSdk;

    @SerializedName(value = "enable_polaris_channel")
    public boolean enablePolarisChannel;
}
