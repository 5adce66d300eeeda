/*
 * Declares the image media pair that binds a GalleryCardItem. The presenter adds a load hook and
 * statistics parameters, and the view can bind a card together with a template type.
 */
package com.ss.android.buzz.feed.component.mediacover;

import com.ss.android.buzz.feed.card.gallery.GalleryCardItem;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverPresenter;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverView;
import com.ss.android.framework.statistic.event2.EventParams;

public final class ImageMediaContract {

  public interface ImageMediaPresenter extends
      MediaCoverPresenter<GalleryCardItem> {

    EventParams getStatisticTracker();

    void onLoad();
  }

  public interface ImageMediaView extends
      MediaCoverView<GalleryCardItem, ImageMediaPresenter> {

    void bindCard(GalleryCardItem galleryCardItem, int templateType);
  }
}
