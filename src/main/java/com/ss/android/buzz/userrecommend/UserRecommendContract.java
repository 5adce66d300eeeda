/*
 * Defines the callbacks a recommendation card presenter exposes. It attaches to a Context, takes a
 * loaded RecommendUserResponse, and handles profile clicks with params. Follow clicks report
 * profile swaps through UserRecommendSwapCallback.
 */
package com.ss.android.buzz.userrecommend;

import android.content.Context;

import com.ss.android.bean.nativeprofile.ProfileInfoModel;
import com.ss.android.buzz.userrecommend.model.RecommendUserResponse;
import com.ss.android.framework.statistic.event2.EventParams;

public interface UserRecommendContract {

    interface UserRecommendCallbacks {

        void onAttach(Context context);

        void onDataLoaded(RecommendUserResponse response);

        void onFollowClick(ProfileInfoModel model, UserRecommendSwapCallback callback);

        void onProfileClick(ProfileInfoModel model, EventParams params);
    }
}
