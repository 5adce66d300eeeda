/*
 * Builds the extra JSON sent with ad requests.
 */
package com.ss.android.application.article.buzzad.request

import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.i18n.business.framework.legacy.service.location.LocationInfo
import com.google.gson.JsonObject
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.core.UserAgentProvider
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.buzz.BuzzNearbySpModel
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.utils.kit.string.StringUtils

object AdRequestBuilder {
    /**
     * With a non-empty adListType, the ad manager writes its own fields first, then both user
     * agents are added. With needLocation, a city code is sent when the nearby city has a
     * non-blank geoNameId, else GPS coordinates if a location is known. For example, a blank
     * geoNameId with a known location yields gps_info with latitude and longitude.
     */
    fun buildAdParams(needLocation: Boolean, adListType: String): JsonObject {
        val extra = JsonObject()
        try {
            if (!StringUtils.isEmpty(adListType)) {
                AdServiceLocator.getAdManager(BaseApplication.getInstance()).putJson(adListType, extra)

                // An unset http.agent property gives an empty string.
                extra.addProperty("ad_system_user_agent", System.getProperty("http.agent", ""))
                extra.addProperty("ad_user_agent",
                    UserAgentProvider.getUserAgent(BaseApplication.getInstance(), null, false))
            }
            if (needLocation) {
                val geocode = BuzzNearbySpModel.nearbyCurrentCity.value
                if (geocode != null && !geocode.geoNameId.isBlank()) {
                    extra.addProperty("city_code", geocode.geoNameId)
                } else {
                    // No known city: send the GPS info instead
                    ServiceRegistry.getFirst(LocationInfo::class.java).getLocation()?.let {
                        extra.add("gps_info", JsonObject().apply {
                            addProperty("latitude", it.latitude)
                            addProperty("longitude", it.longitude)
                        })
                    }
                }
            }
        } catch (e: Throwable) {
            // Errors are reported, not rethrown, so callers always get the object holding whatever
            // was added before the failure.
            ExceptionReporter.reportException(e)
        }
        return extra
    }
}
