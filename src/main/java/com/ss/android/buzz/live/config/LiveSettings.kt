/*
 * Gson-mapped live settings where each field takes the JSON key in its annotation and keeps its
 * initial value when that key is missing. The companion reads one flag from the registered
 * LiveConfigSource, not from this instance.
 */
package com.ss.android.buzz.live.config

import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.annotations.SerializedName

public class LiveSettings {
    @SerializedName("enable_entrance_event")
    public val enableEntranceEvent: Boolean? = true
    @SerializedName("campaign_url")
    public var campaignUrl: String? = null
    /**
     * Two separate keys feed the two interval fields; null means that key was not supplied.
     */
    @SerializedName("live_entry_poll_interval")
    public var liveEntryPoolingInterval: Int? = null
    @SerializedName("pooling_interval")
    public var pollingInterval: Int? = null
    @SerializedName("live_enter_room_plan_a")
    public var liveEnterRoomPlanA: Boolean? = null
    @SerializedName("enable_live_preview")
    public var enableLivePreview: Boolean? = null
    @SerializedName("enable_live_play_button")
    public var showPlayBtn: Boolean? = null
    @SerializedName("user_live_room_data")
    public var useLiveRoomData: Boolean? = null
    @SerializedName("wallet_info_view_url")
    public var walletInfoViewUrl: String? = null
    @SerializedName("live_enable_ttnet")
    public val liveEnableTTNet: Boolean? = true
    @SerializedName("live_authority_apply_url")
    public val liveAuthorityApplyUrl: String = "https://m.host.example/app/live/apply"
    @SerializedName("live_card_binder_v2")
    public var liveCardBinderV2: Boolean? = false
    /**
     * Reuses the LiveBoxConfig keys, but here the switch defaults to false instead of null.
     */
    @SerializedName("live_box_activity_entry_switch")
    public val enableLiveBoxSwitch: Boolean? = false
    @SerializedName("live_box_activity_rules_url")
    public val liveBoxRuleUrl: String = "https://m.host.example/app/document/live/chest/rules"


    public companion object {
        /**
         * Computed once when the companion is initialised. It is false if no LiveConfigSource is
         * registered or any link in the chain is null, and later config changes are not seen.
         */
        public val liveCardBinderV2Enabled: Boolean = ServiceRegistry.getFirstOrNull(
            LiveConfigSource::class.java)?.liveConfig?.value?.liveCardBinderV2 ?: false
    }
}
