/*
 * Gson-mapped banner record holding an integer read from the JSON key id, defaulting to -1, and a
 * url string.
 */
package com.ss.android.buzz.ug.banner;

import com.google.gson.annotations.SerializedName;

public final class UgBannerInfo {

    @SerializedName(value = "id")
    public int title = -1;

    @SerializedName(value = "url")
    public String url = "";
}
