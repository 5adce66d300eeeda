/*
 * Mutable holder pairing a followed flag with a RecommendFollowModel.
 */
package com.ss.android.buzz.userrecommend;

import com.ss.android.bean.nativeprofile.RecommendFollowModel;

public final class RecommendFollowState {

    public boolean followed;

    public RecommendFollowModel model;

}
