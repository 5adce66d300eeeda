/*
 * Declares the text poll pair for a PollCoverModel. The presenter binds item views by position,
 * and the view takes the Poll to show and can reload it.
 */
package com.ss.android.buzz.feed.component.mediacover;

import android.view.View;

import com.ss.android.buzz.Poll;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverPresenter;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverView;
import com.ss.android.buzz.feed.component.mediacover.model.PollCoverModel;

public interface TextPollContract {

  interface TextPollPresenter extends
      MediaCoverPresenter<PollCoverModel> {

    void bindItemView(View view, int position);
  }

  interface TextPollView extends
      MediaCoverView<PollCoverModel, TextPollPresenter> {

    void setTextPollItem(Poll poll);

    void reload();
  }
}
