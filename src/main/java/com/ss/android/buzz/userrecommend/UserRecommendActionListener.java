/*
 * Receives user-recommendation events for a profile: clicks and dismissals with event params, and
 * state changes with a swap callback and a shouldCombineBackend flag.
 */
package com.ss.android.buzz.userrecommend;

import com.ss.android.bean.nativeprofile.ProfileInfoModel;
import com.ss.android.framework.statistic.event2.EventParams;

public interface UserRecommendActionListener {

    void onProfileClick(ProfileInfoModel profile, EventParams position);

    void onProfileStateChanged(UserRecommendSwapCallback callback, ProfileInfoModel profile,
            boolean shouldCombineBackend);

    void onProfileDismiss(ProfileInfoModel data, EventParams extraParams);

}
