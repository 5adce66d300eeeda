/*
 * Supplies audio comment pieces: the comments model, a panel for an activity or a fragment, and
 * view models built from a record listener and a coroutine context. appendComments takes a group
 * id and a list of items and returns a list. createPanel builds the record listener from a request
 * context, a network client and a comments model.
 */
package com.bytedance.i18n.android.audio.service.panel;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.common.utility.NetworkClient;
import com.ss.android.buzz.audio.AudioMarker;
import com.ss.android.buzz.audio.record.AudioRecordListener;
import com.ss.android.buzz.audio.widgets.comments.model.AudioCommentsMarker;
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel;
import com.ss.android.utils.RequestContext;

import java.util.List;

import kotlin.coroutines.CoroutineContext;

public interface AudioPanelProvider {

  AudioCommentsMarker getCommentsModel();

  AudioMarker getPanelForActivity(FragmentActivity fragmentActivity);

  AudioMarker getPanelForFragment(Fragment fragment);

  IAudioPanelViewModel createViewModelForActivity(FragmentActivity fragmentActivity,
      AudioRecordListener audioMarker, CoroutineContext dVar);

  IAudioPanelViewModel createViewModelForFragment(Fragment fragment, AudioRecordListener audioMarker,
      CoroutineContext dVar);

  List<Object> appendComments(long groupId, List<Object> audioItemList);

  /**
   * The AudioRecordListener returned here has the same type that both createViewModel methods take
   * as their second argument.
   */
  AudioRecordListener createPanel(RequestContext requestContext, NetworkClient networkClient,
      AudioCommentsMarker commentsModel);

}
