package com.ss.android.buzz.router.impl

import android.content.Context
import com.ss.android.application.app.schema.AppSchemaData
import com.ss.android.framework.FrameworkGlobals
import kotlin.jvm.internal.Ref

/**
 * Finds the campaign (deferred deep link) a cold start was opened with. The campaign is read from
 * the clipboard once, then kept for later lookups.
 */
object SchemaRouterHelper {
    /**
     * True once a campaign lookup has run, whether or not it found a campaign.
     */
    @Volatile
    var hasFetchedCampaign = false

    private var latestCampaign: AppSchemaData? = null

    /**
     * Runs the lookup for the first launch if it has not run yet.
     */
    suspend fun fetchLatestCampaign() {
        if (hasFetchedCampaign) {
            return
        }
        latestCampaign = readCampaign(!RouterStartup.firstLaunchChecked, FrameworkGlobals.application)
    }

    /**
     * The campaign of this start, or null. When no lookup has run yet, one runs now; status says
     * whether the clipboard may be read at this point.
     */
    suspend fun fetchCampaignWithSource(status: Boolean, context: Context): AppSchemaData? {
        if (!hasFetchedCampaign) {
            latestCampaign = readCampaign(status, context)
        }
        return latestCampaign
    }

    private suspend fun readCampaign(readClipboard: Boolean, context: Context?): AppSchemaData? {
        val result = Ref.ObjectRef<AppSchemaData?>()
        RouterStartup.coldBootClipboardTask(readClipboard, context, result)
        hasFetchedCampaign = true
        return result.element
    }
}
