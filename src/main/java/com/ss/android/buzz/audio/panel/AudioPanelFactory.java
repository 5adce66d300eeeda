package com.ss.android.buzz.audio.panel;

import androidx.fragment.app.Fragment;

import com.ss.android.buzz.BuzzArticle;
import com.ss.android.buzz.audio.callback.AudioPanelCallback;
import com.ss.android.buzz.audio.callback.AudioPanelMarker;
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder.AudioPanelModel;
import com.ss.android.framework.statistic.event2.EventParams;

/**
 * Creates a page's audio panel and binds a card's audio to it. The two bindPanel forms differ only
 * in the order of the event params and the article.
 */
public interface AudioPanelFactory {

  AudioPanelConfig createPanel(Fragment fragment);

  void bindPanel(AudioPanelCallback audioPanelCallBack, AudioPanelMarker marker,
      AudioPanelModel model, BuzzArticle item, EventParams params, Fragment fragment);

  void bindPanelSwapped(AudioPanelCallback audioPanelCallBack, AudioPanelMarker marker,
      AudioPanelModel model, EventParams params, BuzzArticle item, Fragment fragment);

  void bindPanelMinimal(AudioPanelCallback audioPanelCallBack, AudioPanelMarker marker, BuzzArticle item,
      Fragment fragment);
}
