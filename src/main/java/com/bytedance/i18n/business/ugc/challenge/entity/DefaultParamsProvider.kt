/*
 * Provider that never yields challenge parameters: resolveParams returns null for every activity.
 */
package com.bytedance.i18n.business.ugc.challenge.entity

import androidx.fragment.app.FragmentActivity

/**
 * 默认的 UgcChallengeParamsProvider
 */
class DefaultParamsProvider : UgcChallengeParamsProvider {
    override fun resolveParams(act: FragmentActivity): UgcChallengeDetailParams? {
        return null
    }
}
