/*
 * Declares the text poll container. The presenter observes and emits ComponentEvent values while
 * binding a PollMediaModel. The view exposes its content view and the nested TextPollView, whose
 * presenter binds a PollCoverModel instead.
 */
package com.ss.android.buzz.feed.component.mediacover;

import com.ss.android.buzz.feed.component.content.BuzzContentContract.ContentView;
import com.ss.android.buzz.feed.component.action.ComponentEvent;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverPresenter;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverView;
import com.ss.android.buzz.feed.component.mediacover.TextPollContract.TextPollView;
import com.ss.android.buzz.feed.component.mediacover.model.PollMediaModel;
import com.ss.android.buzz.feed.component.observer.Observer;

public interface TextPollContainerContract {

  interface TextPollContainerPresenter extends
      Observer<ComponentEvent>,
      MediaCoverPresenter<PollMediaModel> {

  }


  interface TextPollContainerView extends
      MediaCoverView<PollMediaModel, TextPollContainerPresenter> {

    /**
     * Shows or hides the whole container.
     */
    void setVisible(boolean visible);

    ContentView getContentView();

    TextPollView getTextPollCoverView();
  }
}
