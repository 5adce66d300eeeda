/*
 * Base for share handlers over BuzzShareBase items, with a shared lookup from numeric share ids to
 * BuzzShareAction values.
 */
package com.ss.android.application.article.share.refactor.interceptor

import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.android.buzz.share.config.BuzzShareBase

abstract class ShareActionInterceptor<T : BuzzShareBase> : ShareHandler<T> {
    companion object {
        // Maps a numeric share id to its action; unknown ids give null
        fun toBuzzShareAction(id: Int): BuzzShareAction? {
            // Ids with no branch, such as 4 or 28, reach else. Each id appears once, so branch
            // order does not change the result.
            return when (id) {
                0 -> BuzzShareAction.FACEBOOK
                1 -> BuzzShareAction.TWITTER
                2 -> BuzzShareAction.FB_MESSAGER
                3 -> BuzzShareAction.WHATSAPP
                5 -> BuzzShareAction.MESSAGE
                6 -> BuzzShareAction.EMAIL
                // Three ids map to SYSTEM, so a SYSTEM action cannot be traced back to one id.
                7, 8, 18 -> BuzzShareAction.SYSTEM
                27 -> BuzzShareAction.FACEBOOK_STORY
                34 -> BuzzShareAction.WHATSAPP_CONTACT
                48 -> BuzzShareAction.YOUTUBE
                30 -> BuzzShareAction.WHATSAPP_STATUS
                31 -> BuzzShareAction.WHATSAPP_APK
                else -> null
            }
        }
    }
}
