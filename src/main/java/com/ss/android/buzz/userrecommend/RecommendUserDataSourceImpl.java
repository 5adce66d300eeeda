/*
 * Completes loadRecommendUsers at once by returning Unit.INSTANCE, without calling the callback or
 * touching the continuation.
 */
package com.ss.android.buzz.userrecommend;

import com.ss.android.bean.nativeprofile.RecommendUserItemModel;
import com.ss.android.framework.statistic.event2.EventParams;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RecommendUserDataSourceImpl implements RecommendUserDataSource {
    @Override
    public Object loadRecommendUsers(String tabName, EventParams extra,
        RecommendUserCallback<RecommendUserItemModel> callback, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
