/*
 * Location search layered on the generic SearchContract. The view is a search load view typed by
 * its listener, and that listener is a search presenter that also handles a picked search result
 * or a picked PoiItem, each passed along with tracking EventParams.
 */
package com.ss.android.buzz.location.searchlocation;

import com.ss.android.buzz.PoiItem;
import com.ss.android.buzz.search.SearchContract;
import com.ss.android.framework.statistic.event2.EventParams;

public interface SearchLocationContract {

  interface SearchLocationBaseView<T extends SearchLocationListener> extends
      SearchContract.SearchLoadView<T> {

  }

  interface SearchLocationListener extends
      SearchContract.SearchPresenter {

    void onSearchResultSelected(
        SearchLocationBaseView<? extends SearchLocationListener> view,
        EventParams trackParams);

    void onPoiSelected(PoiItem item, EventParams trackParams);
  }
}
