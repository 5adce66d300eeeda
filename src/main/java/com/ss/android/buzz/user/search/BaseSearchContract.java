/*
 * Pairs a search view and presenter contract over SearchContract. The view type extends
 * SearchContract.SearchPresenter and accepts a presenter bound to a view type. The presenter
 * extends SearchLoadView, is typed by that view, and adds loading show and hide calls.
 */
package com.ss.android.buzz.user.search;

import android.os.Bundle;

import com.ss.android.buzz.BuzzUser;
import com.ss.android.buzz.search.SearchContract;
import com.ss.android.framework.statistic.event2.EventParams;

public interface BaseSearchContract {

    interface BaseSearchView extends SearchContract.SearchPresenter {

        void restoreState(Bundle savedInstanceState);

        /**
         * The wildcard accepts a presenter typed to any BaseSearchView subtype, such as
         * UserSearchView.
         */
        void attachPresenter(BaseSearchPresenter<? extends BaseSearchView> searchPresenter, EventParams eventParams);

        void onUserSelected(BuzzUser user, EventParams eventParams);
    }

    interface BaseSearchPresenter<T extends BaseSearchView> extends SearchContract.SearchLoadView<T> {

        void showLoading();

        void hideLoading();
    }
}
