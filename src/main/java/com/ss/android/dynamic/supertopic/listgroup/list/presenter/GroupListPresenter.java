/*
 * Contract for a presenter that follows its screen's lifecycle, fills a row holder, and supplies
 * event parameters for impressions.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.presenter;

import androidx.recyclerview.widget.RecyclerView;
import com.ss.android.framework.statistic.event2.EventParams;

public interface GroupListPresenter {
    void onResume();

    void onDestroy();

    /**
     * Takes a plain ViewHolder, so implementations must cast it to their own holder type.
     */
    void bindViewHolder(RecyclerView.ViewHolder holder);

    EventParams getImpressionTracker();
}
