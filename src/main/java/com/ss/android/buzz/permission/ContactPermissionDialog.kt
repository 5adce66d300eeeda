/*
 * A contacts-permission layer for app launch: on top of the base request it records in
 * BuzzModelConfig that the request was made at launch, and it supplies the layer's name, show
 * rules and show count. The show rules start as a PermissionDialogConfig and can be replaced
 * through setConfig.
 */
package com.ss.android.buzz.permission

import androidx.fragment.app.FragmentActivity
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.helolayer.config.ShowRules

class ContactPermissionDialog(
        activity: FragmentActivity,
        eventParamHelper: EventParams,
        permissionListener: PermissionCallback? = null

) : BaseContactPermission(activity, eventParamHelper, null) {

    private var requestCode: Int = 23

    override fun onShow() {
        super.onShow()
        // Set as soon as the request starts, not when the user answers it.
        BuzzModelConfig.hasRequestContactPermissionWhenLaunch.value = true
    }

    override fun getShowCount() = requestCode
    override fun getLayerName() = "LaunchRequestContactPermissionDialog"
    override fun getConfig(): ShowRules = config

    override fun setConfig(config: ShowRules) {
        this.config = config
    }

    private var config: ShowRules = PermissionDialogConfig()

    private var permissions: List<String> = listOf(
            "FollowFeedFragment",
            "NearbyFeedFragment",
            "PopularFeedFragment"
    )

    /**
     * Stores the denied names, which onGranted then returns in place of the three default feed
     * fragment names.
     */
    override fun onDenied(denyList: List<String>) {
        permissions = denyList
    }

    override fun onGranted(): List<String> = permissions

    /**
     * Starts disabled and not repeatable until enabled or visible is set; its max show number and
     * delay interval both come out as 10.
     */
    class PermissionDialogConfig : ShowRules {
        var enabled = false
        var visible = false

        override fun isEnabled(): Boolean {
            return enabled
        }

        override fun isRepeatable(): Boolean {
            return visible
        }

        override fun getMaxShowNumber(): Int {
            return getDelayShowInterval()
        }

        override fun getDelayShowInterval(): Int {
            return 10
        }
    }
}
