/*
 * Event whose is_install field Gson serializes as an int.
 */
package com.ss.android.buzz;

import com.google.gson.annotations.SerializedName;
import com.ss.android.framework.statistic.event.V3Event;

/**
 * 用来埋点
 */
public final class PackageCheckStatistic extends V3Event {

    public PackageCheckStatistic() {}

    @SerializedName(value = "is_install")
    public int isInstall;

    /**
     * Fixed tag returned for every instance of this event.
     */
    @Override public String getTagName() {
        return "rd_helo_package_check";
    }
}
