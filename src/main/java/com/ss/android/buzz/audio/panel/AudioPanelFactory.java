package com.ss.android.buzz.audio.panel;

import androidx.fragment.app.Fragment;

import com.ss.android.buzz.BuzzItem;
import com.ss.android.buzz.audio.callback.AudioPanelCallback;
import com.ss.android.buzz.audio.callback.AudioPanelMarker;
import com.ss.android.framework.statistic.event2.EventParams;

/**
 * create audio panel
 */
public interface AudioPanelFactory {

  /**
   * getAudioPanel takes only the fragment. The two six-argument createPanel overloads below differ
   * solely in the order of params and item, so swapping those two arguments picks the other
   * overload instead of failing to compile.
   */
  AudioPanel getAudioPanel(Fragment fragment);

  /**
   * @param audioPanelCallBack 回调
   * @param marker  输入参数
   * @param model   model
   * @param item    item 实体
   * @param params  埋点参数
   * @param fragment 调用者的 fragment
   */
  void createPanel(AudioPanelCallback audioPanelCallBack, AudioPanelMarker marker,
      AudioPanelContract.AudioPanelModel model, BuzzItem item, EventParams params, Fragment fragment);

  /**
   * @param audioPanelCallBack 回调
   * @param marker  输入参数
   * @param model   model
   * @param params  埋点参数
   * @param item    item 实体
   * @param fragment 调用者的 fragment
   */
  void createPanel(AudioPanelCallback audioPanelCallBack, AudioPanelMarker marker,
      AudioPanelContract.AudioPanelModel model, EventParams params, BuzzItem item, Fragment fragment);

  /**
   * @param audioPanelCallBack 回调
   * @param marker  输入参数
   * @param item    item 实体
   * @param fragment 调用者的 fragment
   */
  void createPanel(AudioPanelCallback audioPanelCallBack, AudioPanelMarker marker, BuzzItem item,
      Fragment fragment);
}
