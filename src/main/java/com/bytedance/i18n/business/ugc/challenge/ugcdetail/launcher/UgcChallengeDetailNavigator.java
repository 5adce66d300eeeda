/*
 * Entry point for opening a challenge detail, taking the Android context, statistics event
 * parameters and the detail parameters.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.launcher;

import android.content.Context;

import com.bytedance.i18n.business.ugc.challenge.entity.UgcChallengeDetailParams;
import com.ss.android.framework.statistic.event2.EventParams;

public interface UgcChallengeDetailNavigator {
    void openDetail(Context context, EventParams eventParams, UgcChallengeDetailParams ugcChallengeDetailParams);
}
