/*
 * Declares the poll media container. The presenter observes and emits ComponentEvent values while
 * binding a PollMediaModel. The view exposes its content view and the nested ImagePollView, whose
 * own presenter binds a PollCoverModel.
 */
package com.ss.android.buzz.feed.component.mediacover;

import com.ss.android.buzz.feed.component.content.BuzzContentContract.ContentView;
import com.ss.android.buzz.feed.component.action.ComponentEvent;
import com.ss.android.buzz.feed.component.mediacover.ImagePollContract.ImagePollView;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverPresenter;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverView;
import com.ss.android.buzz.feed.component.mediacover.model.PollMediaModel;
import com.ss.android.buzz.feed.component.observer.Observer;

public final class PollMediaContract {

  public interface PollMediaPresenter extends
      Observer<ComponentEvent>,
      MediaCoverPresenter<PollMediaModel> {


  }

  public interface PollMediaView extends
      MediaCoverView<PollMediaModel, PollMediaPresenter> {

    /**
     * Shows or hides the whole container.
     */
    void setVisible(boolean visible);

    ContentView getContentView();

    ImagePollView getImagePollCoverView();
  }
}
