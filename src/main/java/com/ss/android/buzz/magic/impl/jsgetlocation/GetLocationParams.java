/*
 * Gson-mapped parameters for log_extra and dynamic_request_permission; a missing permission flag
 * keeps its default of true.
 */
package com.ss.android.buzz.magic.impl.jsgetlocation;

import com.google.gson.annotations.SerializedName;

public final class GetLocationParams {
    @SerializedName("log_extra")
    public String logExtra;
    @SerializedName("dynamic_request_permission")
    public boolean dynamicRequestPermission = true;
}
