package com.ss.i18n.share.model

import android.os.Parcelable
import com.ss.i18n.share.service.PollenSharePlatform
import java.util.concurrent.atomic.AtomicInteger

/**
 * Share content handed to the share proxy activity. platform() is the target platform, shareId()
 * the share id (key of the share context), trackingFields() the tracking fields gathered while the
 * share runs.
 */
interface IPollenModel : Parcelable {
    fun platform(): PollenSharePlatform

    fun shareId(): Int

    fun trackingFields(): MutableMap<String, Any>

    object IdGenerator {
        @JvmField
        val counter = AtomicInteger(0)
    }
}
