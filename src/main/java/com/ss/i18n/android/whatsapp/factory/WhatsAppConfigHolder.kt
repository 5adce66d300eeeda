package com.ss.i18n.android.whatsapp.factory

import com.ss.i18n.android.whatsapp.model.StringListHolder

/**
 * Package ids of WhatsApp variants the app may share to besides com.whatsapp; set at share module
 * setup.
 */
object WhatsAppConfigHolder {
    @JvmStatic
    var config: StringListHolder? = null
}
