/*
 * Adapts share content to the target platform: INS gets null, and every other platform receives
 * the same instance unchanged.
 */
package com.ss.android.application.article.share.refactor.content

import com.ss.android.application.article.share.refactor.BuzzShareAction

fun ShareContent.toCompatTargetPlatform(platform: BuzzShareAction): ShareContent? {
    return when (platform) {
        BuzzShareAction.INS -> {
            null
        }
        else -> {
            this
        }
    }
}
