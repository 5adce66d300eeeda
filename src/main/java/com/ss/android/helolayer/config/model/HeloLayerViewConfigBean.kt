/*
 * Display settings for one layer, parsed by Gson and also usable as ShowRules. The ShowRules
 * answers come straight from the constructor fields, except the delay interval, which is fixed at
 * 10. name is outside the constructor, so equals, hashCode and copy ignore it.
 */
package com.ss.android.helolayer.config.model

import com.google.gson.annotations.SerializedName
import com.ss.android.helolayer.config.ShowRules

data class HeloLayerViewConfigBean(
    @field:SerializedName("priority") var priority: Int,
    @field:SerializedName("force_show") var forceDisplay: Boolean,
    @field:SerializedName("ignore_max_show_number") var ignoreLimit: Boolean,
    @field:SerializedName("show_paths") var showPaths: List<String>? = null,
    @field:SerializedName("show_paths_reverse") var showPathsReverse: Boolean? = null
) : ShowRules {
    var name: String? = null

    override fun isRepeatable(): Boolean = ignoreLimit
    override fun isEnabled(): Boolean = forceDisplay
    override fun getMaxShowNumber(): Int = priority
    override fun getDelayShowInterval(): Int = 10
}
