/*
 * Builds the parts of the user-recommendation list. createCardPresenter makes a
 * UserRecommendCallbacks for a card view. createItemBinder takes that same callbacks type to
 * produce a multitype binder for ProfileInfoModel items. dispatchTouch handles MotionEvents for
 * the RecyclerView.
 */
package com.ss.android.buzz.userrecommend;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.bean.nativeprofile.ProfileInfoModel;
import com.ss.android.bean.nativeprofile.RecommendFollowModel;
import com.ss.android.buzz.userrecommend.view.BuzzUserRecommendCardView;
import com.ss.android.framework.statistic.event2.EventParams;

import me.drakeet.multitype.ItemViewBinder;

public interface UserRecommendAdapterFactory {

    /**
     * The binder's view-holder type is left open as a wildcard, so callers only rely on it binding
     * ProfileInfoModel.
     */
    ItemViewBinder<ProfileInfoModel, ?> createItemBinder(Context context, EventParams eventParams, UserRecommendContract.UserRecommendCallbacks userRecommendCallbacks);

    /**
     * Returns the callbacks type that createItemBinder expects, built from the card view, the
     * follow model and the event params.
     */
    UserRecommendContract.UserRecommendCallbacks createCardPresenter(RecommendFollowModel recommendFollowModel,
            EventParams eventParams,
            boolean firstFlag,
            boolean secondFlag,
            BuzzUserRecommendCardView buzzUserRecommendCardView);

    /**
     * Receives the RecyclerView, a Context and the raw MotionEvent together.
     */
    void dispatchTouch(RecyclerView recyclerView,
            Context context,
            MotionEvent motionEvent);
}
