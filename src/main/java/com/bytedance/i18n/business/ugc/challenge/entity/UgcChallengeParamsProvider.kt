package com.bytedance.i18n.business.ugc.challenge.entity

import androidx.fragment.app.FragmentActivity

/**
 * Service that reads the UGC challenge detail page's params from the activity that opens it; null
 * when it has none.
 */
interface UgcChallengeParamsProvider {
    fun resolveParams(act: FragmentActivity): UgcChallengeDetailParams?
}
