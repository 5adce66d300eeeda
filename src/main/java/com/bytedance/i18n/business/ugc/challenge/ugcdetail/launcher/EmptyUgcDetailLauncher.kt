/*
 * Provides a detail navigator that does nothing, for places that need one but should open no
 * detail screen.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.launcher

import android.content.Context
import com.bytedance.i18n.business.ugc.challenge.entity.UgcChallengeDetailParams
import com.ss.android.framework.statistic.event2.EventParams

/**
 * 空实现
 */
public class EmptyUgcDetailLauncher : UgcChallengeDetailNavigator {
    /**
     * All arguments are ignored, so the call has no effect.
     */
    override fun openDetail(context: Context, eventParams: EventParams?, params: UgcChallengeDetailParams) {}
}
