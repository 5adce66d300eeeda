/*
 * Loads recommended users for a tab in Kotlin suspend style. Items arrive through
 * RecommendUserCallback.onItem, while the Continuation parameter and the Object return carry
 * completion.
 */
package com.ss.android.buzz.userrecommend;

import com.ss.android.bean.nativeprofile.RecommendUserItemModel;
import com.ss.android.framework.statistic.event2.EventParams;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface RecommendUserDataSource {

    interface RecommendUserCallback<T> {

        void onItem(T data);
    }

    Object loadRecommendUsers(String tabName, EventParams extra, RecommendUserCallback<RecommendUserItemModel> callback,
            Continuation<? super Unit> continuation);
}
