/*
 * Declares the image poll pair for a PollCoverModel. The presenter binds item views by position,
 * selects a poll index and toggles interactivity. The view holds the Poll, reloads, and returns
 * the item view at a given index.
 */
package com.ss.android.buzz.feed.component.mediacover;

import android.view.View;

import com.ss.android.buzz.Poll;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverPresenter;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverView;
import com.ss.android.buzz.feed.component.mediacover.model.PollCoverModel;
import com.ss.android.buzz.view.ImagePollItemView;

public final class ImagePollContract {

  public interface ImagePollPresenter extends
      MediaCoverPresenter<PollCoverModel> {

    void setInteractive(boolean interactive);

    void bindItemView(View view, int position);

    void setPollIndex(int index);
  }

  public interface ImagePollView extends
      MediaCoverView<PollCoverModel, ImagePollPresenter> {

    void setPollItem(Poll poll);

    void reload();

    ImagePollItemView getPollItemView(int index);
  }
}
