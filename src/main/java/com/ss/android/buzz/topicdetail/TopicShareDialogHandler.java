/*
 * Opens share or vote dialogs for a topic id and source, reporting a Boolean outcome to a Kotlin
 * callback.
 */
package com.ss.android.buzz.topicdetail;

import android.app.Activity;

import kotlin.jvm.functions.Function1;

public abstract interface TopicShareDialogHandler {
  void showShareDialog(Activity activity, String topicId, String source, Function1<? super Boolean, kotlin.Unit> callback);

  void showVoteDialog(Activity activity, String topicId, String source, Function1<? super Boolean, kotlin.Unit> callback);
}
