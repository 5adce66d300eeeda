/*
 * Defines the video cover pair on top of the shared media cover contract. The presenter carries
 * playback state and control: auto play, pause, mute, seek and error stats. It also hands out
 * helpers for audio, playback and view configuration. The view reports whether it is playing and
 * toggles the sub-views listed in ViewType.
 */
package com.ss.android.buzz.feed.component.mediacover;

import android.view.View;

import com.ss.android.bean.flag.ErrorInfo;
import com.ss.android.bean.flag.MediaKey;
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverPresenter;
import com.ss.android.buzz.feed.component.mediacover.MediaCoverContract.MediaCoverView;
import com.ss.android.buzz.feed.component.mediacover.variants.VideoCoverConfig;
import com.ss.android.buzz.feed.component.mediacover.helper.MediaCoverController;
import com.ss.android.buzz.feed.component.mediacover.model.VideoMediaModel;
import com.ss.android.buzz.video.VideoCoreModel;
import com.ss.android.buzz.view.BuzzVideoDownloadView;

public interface IBuzzVideoMediaContract {

  interface VideoCoverView extends MediaCoverView<VideoMediaModel,
      VideoCoverPresenter> {
    void setViewVisible(ViewType viewType, boolean visibility);

    /**
     * The status enum is spelled DOWNLOADSTAUTS as declared in BuzzVideoDownloadView, and the
     * progress value travels with it in the same call.
     */
    void updateDownloadStatus(BuzzVideoDownloadView.DOWNLOADSTAUTS downloadStauts, int progress);

    boolean isPlaying();

    View getVideoPlayIcon();

    void refreshCover();
  }

  interface VideoCoverPresenter extends MediaCoverPresenter<VideoMediaModel> {
    boolean isAutoPlay();

    void addObserver(MediaKey mediaKey);

    boolean isPaused();

    void setVideoStats(ErrorInfo errorInfo);

    void seekTo(VideoCoreModel.Position position);

    void setCoverImage(String coverUrl, int width, int height);

    void setMuted(boolean mute);

    AudioPanelModelHolder getAudioController();

    MediaCoverController getPlaybackHelper();

    VideoCoverConfig getViewController();

    View getCoverView();
  }


  /**
   * Names the sub-view that setViewVisible acts on.
   */
  public enum ViewType {
    DOWN_LOAD_VIEW, PLAY_ICON_VIEW
  }
}
