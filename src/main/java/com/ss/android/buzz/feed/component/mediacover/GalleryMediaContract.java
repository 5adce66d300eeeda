/*
 * Declares the gallery media container. Its presenter both observes ComponentEvent values and
 * emits them through MediaCoverPresenter. Its view exposes a content view and a nested gallery
 * cover view so callers can reach the child components.
 */
package com.ss.android.buzz.feed.component.mediacover;

import com.ss.android.buzz.feed.component.content.BuzzContentContract.ContentView;
import com.ss.android.buzz.feed.component.action.ComponentEvent;
import com.ss.android.buzz.feed.component.mediacover.GalleryCoverContract.GalleryCoverView;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverPresenter;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverView;
import com.ss.android.buzz.feed.component.mediacover.model.GalleryMediaModel;
import com.ss.android.buzz.feed.component.observer.Observer;

public interface GalleryMediaContract {

  interface GalleryMediaPresenter extends
      Observer<ComponentEvent>,
      MediaCoverPresenter<GalleryMediaModel> {

  }

  interface GalleryMediaView extends
      MediaCoverView<GalleryMediaModel, GalleryMediaPresenter> {

    /**
     * Shows or hides the whole container.
     */
    void setVisible(boolean visible);

    ContentView getContentView();

    GalleryCoverView getGalleryCoverView();
  }
}
