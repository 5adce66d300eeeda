/*
 * Supplies the push SDK base class with API URL prefixes from CommonConstants, the payload field
 * name, and extra common parameters built from the app locale.
 */
package com.jalnelin.sdk

import com.bytedance.i18n.business.framework.legacy.service.constants.CommonConstants
import com.ss.android.application.app.core.AppData
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.pushmanager.b
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.app.LocaleUtils
import com.ss.android.utils.kit.string.StringUtils
import java.util.Locale

object BuzzExtraMessageDepend : b() {
    /**
     * KEY_REGION and KEY_LANGUAGE are mutable, so reassigning them changes the keys written into
     * every later params map.
     */
    @JvmField
    var KEY_REGION = "app_region"
    @JvmField
    var KEY_LANGUAGE = "app_language"

    override fun apiPrefix(): String {
        return CommonConstants.API_URL_PREFIX_API
    }

    override fun iPrefix(): String {
        return CommonConstants.API_URL_PREFIX_PUSH_SDK_I
    }

    override fun srvPrefix(): String {
        return CommonConstants.API_URL_PREFIX_SRV
    }

    override fun siPrefix(): String {
        return CommonConstants.API_URL_PREFIX_SI
    }

    public override fun getGcmPayloadName(): String {
        return "message"
    }

    override fun extraCommonParams(): Map<String, String>? {
        val params = provideParamsForPushSdk()

        return params
    }


    /**
     * Each entry is added only when its value is non-empty, so a locale with no country yields no
     * app_region key. Any exception is reported, and the entries added before it are still
     * returned, so the result is never null.
     */
    private fun provideParamsForPushSdk(): Map<String, String> {
        val sendParams: MutableMap<String, String> = HashMap()
        try {
            val app = AppData.inst()
            val locale = app.locale
            val mappingLang = LocaleUtils.toLanguageCode(locale)
            if (!StringUtils.isEmpty(mappingLang)) {
                sendParams[KEY_LANGUAGE] = mappingLang
            }
            val internalRegion = locale.country
            if (!StringUtils.isEmpty(internalRegion)) {
                // Locale.ROOT keeps the lowercasing independent of the device locale, so a country
                // of US becomes us.
                sendParams[KEY_REGION] = internalRegion.lowercase(Locale.ROOT)
            }
            val subLanguages = AppLocaleManager.getDefaultLanguage()
            if (!StringUtils.isEmpty(subLanguages)) {
                sendParams["sub_language"] = subLanguages
            }
        } catch (ex: Exception) {
            ExceptionReporter.reportException(ex)
        }
        return sendParams
    }
}
