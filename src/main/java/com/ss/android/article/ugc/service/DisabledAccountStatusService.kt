/*
 * Reports that the account cannot be used: canUseAccount returns false whatever context and stage
 * it gets.
 */
package com.ss.android.article.ugc.service

import android.content.Context

class DisabledAccountStatusService : IUgcAccountStatusService {

    override fun canUseAccount(context: Context, stage: IUgcAccountStatusService.Stage): Boolean {
        return false
    }
}
