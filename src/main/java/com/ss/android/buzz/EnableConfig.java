/*
 * Gson model that maps a JSON enable key to a boolean flag.
 */
package com.ss.android.buzz;

import com.google.gson.annotations.SerializedName;

public final class EnableConfig {
    public EnableConfig() {}

    @SerializedName(value = "enable")
    public boolean enable;
}
