/*
 * Declares the image container pair. The presenter observes and emits ComponentEvent values while
 * binding an ImageCoverModel. The view exposes its content view and the nested ImageMediaView,
 * whose presenter binds GalleryCardItem data instead.
 */
package com.ss.android.buzz.feed.component.mediacover;

import com.ss.android.buzz.feed.component.content.BuzzContentContract.ContentView;
import com.ss.android.buzz.feed.component.action.ComponentEvent;
import com.ss.android.buzz.feed.component.mediacover.ImageMediaContract.ImageMediaView;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverPresenter;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverView;
import com.ss.android.buzz.feed.component.mediacover.model.ImageCoverModel;
import com.ss.android.buzz.feed.component.observer.Observer;

public final class ImageContainerContract {

  public interface ImageContainerPresenter extends
      Observer<ComponentEvent>,
      MediaCoverPresenter<ImageCoverModel> {
  }

  public interface ImageContainerView extends
      MediaCoverView<ImageCoverModel, ImageContainerPresenter> {

    /**
     * Shows or hides the whole container view.
     */
    void setVisible(boolean visible);

    ContentView getContentView();

    ImageMediaView getImageMediaView();
  }
}
