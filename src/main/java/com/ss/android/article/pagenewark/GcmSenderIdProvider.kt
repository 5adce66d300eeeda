/*
 * Supplies the GCM sender ID by reading the gcm_defaultSenderId string resource from the
 * application instance.
 */
package com.ss.android.article.pagenewark

import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.init.service.IdProvider

class GcmSenderIdProvider : IdProvider {

    override fun getId(): String {
        return ArticleApplication.getInstance().getString(R.string.gcm_defaultSenderId)
    }

}
