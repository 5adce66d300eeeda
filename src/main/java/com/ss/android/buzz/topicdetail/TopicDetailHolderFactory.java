/*
 * Creates a loading-state holder for a given fragment activity.
 */
package com.ss.android.buzz.topicdetail;

import androidx.fragment.app.FragmentActivity;

public abstract interface TopicDetailHolderFactory {
  TopicLoadingHolder createTopicDetailHolder(FragmentActivity activity);
}
