/*
 * Gson-mapped live box settings where the entry switch defaults to null and the rules URL to a
 * preset page address.
 */
package com.ss.android.buzz.live.config

import com.google.gson.annotations.SerializedName

public class LiveBoxConfig(
    @SerializedName("live_box_activity_entry_switch")
    public val enableLiveBoxSwitch: Boolean? = null,
    @SerializedName("live_box_activity_rules_url")
    public val liveBoxRuleUrl: String? = "https://m.host.example/app/document/live/chest/rules"
)
