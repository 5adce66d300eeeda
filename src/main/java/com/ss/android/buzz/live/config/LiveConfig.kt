/*
 * Gson-mapped holder for check_anchor_info_period, left null when the JSON omits it.
 */
package com.ss.android.buzz.live.config

import com.google.gson.annotations.SerializedName

public class LiveConfig {
    @SerializedName("check_anchor_info_period")
    public var checkAnchorInfoPeriod: Long? = null
    public companion object {}
}
