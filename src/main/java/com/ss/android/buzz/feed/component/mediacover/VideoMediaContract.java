/*
 * Declares the video repost container pair. The presenter observes and emits ComponentEvent values
 * and binds a VideoRepostMediaModel. It carries video controls for auto play, observers by
 * MediaKey, error stats, seek and the cover image. The view exposes its content view and the
 * nested VideoCoverView, whose presenter declares addObserver, setVideoStats, seekTo and
 * setCoverImage with the same signatures.
 */
package com.ss.android.buzz.feed.component.mediacover;

import com.ss.android.bean.flag.ErrorInfo;
import com.ss.android.bean.flag.MediaKey;
import com.ss.android.buzz.feed.component.content.BuzzContentContract.ContentView;
import com.ss.android.buzz.feed.component.action.ComponentEvent;
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract.VideoCoverView;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverPresenter;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverView;
import com.ss.android.buzz.feed.component.mediacover.model.VideoRepostMediaModel;
import com.ss.android.buzz.feed.component.observer.Observer;
import com.ss.android.buzz.video.VideoCoreModel;

public interface VideoMediaContract {

  interface VideoMediaPresenter extends
      Observer<ComponentEvent>,
      MediaCoverPresenter<VideoRepostMediaModel> {

    void setAutoPlay(boolean autoPlay);

    void addObserver(MediaKey mediaKey);

    void setVideoStats(ErrorInfo error);

    void seekTo(VideoCoreModel.Position position);

    /**
     * The image width and height travel with the URL in one call.
     */
    void setCoverImage(String coverUrl, int width, int height);
  }

  interface VideoMediaView extends
      MediaCoverView<VideoRepostMediaModel, VideoMediaPresenter> {

    void setVisible(boolean visible);

    ContentView getFeedContentView();

    VideoCoverView getVideoCoverView();
  }
}
