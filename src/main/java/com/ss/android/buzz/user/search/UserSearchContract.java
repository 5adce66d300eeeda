/*
 * Specializes the base search contract for users. The view adds keyword search paged by offset,
 * count and a load-more flag, follow-state tracking keyed by uid, and two calls that deliver a
 * UserSuggestion result.
 */
package com.ss.android.buzz.user.search;

import com.ss.android.buzz.search.model.UserSuggestion;
import com.ss.android.framework.statistic.event2.EventParams;

import java.util.List;

public interface UserSearchContract {

    interface UserSearchView extends BaseSearchContract.BaseSearchView {

        void searchUsers(
            String keyword,
            String recImpLogId,
            int offset,
            int count,
            boolean loadMore);

        void updateFollowStates(List<Long> followedUids);

        boolean isFollowing(long uid);

        void updateResult(UserSuggestion result, EventParams eventParams);

        void showResult(UserSuggestion result, EventParams eventParams);
    }

    /**
     * Adds no methods and extends BaseSearchPresenter without a type argument, so its view type is
     * raw.
     */
    interface UserSearchPresenter extends BaseSearchContract.BaseSearchPresenter {

    }
}
