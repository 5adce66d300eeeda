/*
 * Reports that one profile model replaced another, passing both old and new.
 */
package com.ss.android.buzz.userrecommend;

import com.ss.android.bean.nativeprofile.ProfileInfoModel;

public interface UserRecommendSwapCallback {

    void onProfileUpdated(ProfileInfoModel oldProfile, ProfileInfoModel newProfile);
}
