/*
 * Pairs a gallery cover view with its presenter: the view also observes item state as a recycler
 * view item, and the presenter supplies the item-state callback, statistics parameters and
 * per-position view binding.
 */
package com.ss.android.buzz.feed.component.mediacover;

import android.view.View;

import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverPresenter;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverView;
import com.ss.android.buzz.feed.component.mediacover.model.GalleryCoverModel;
import com.ss.android.buzz.feed.lifecycle.IRecycleViewItemStateObserver;
import com.ss.android.buzz.feed.lifecycle.ItemStateCallback;
import com.ss.android.framework.statistic.event2.EventParams;

public interface GalleryCoverContract {

  interface GalleryCoverView extends MediaCoverView<GalleryCoverModel, GalleryCoverPresenter>,
      IRecycleViewItemStateObserver {

    /**
     * Looks up an item view by position; it matches the presenter's bindView, which takes a view
     * and a position.
     */
    View getItemView(int position);
  }

  interface GalleryCoverPresenter extends MediaCoverPresenter<GalleryCoverModel> {

    EventParams getStatisticTracker();

    /**
     * Binds one item view given its position in the gallery.
     */
    void bindView(View view, int position);

    ItemStateCallback getLifecycle();
  }
}
