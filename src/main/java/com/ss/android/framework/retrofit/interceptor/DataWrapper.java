/*
 * Gson model holding the list of PreloadRange entries under the JSON key data.
 */
package com.ss.android.framework.retrofit.interceptor;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DataWrapper {
    @SerializedName("data")
    public List<PreloadRange> data;
}
