/*
 * Contract for topic data with an in-memory cache: cacheTopic adds entries, getCachedTopics
 * returns them keyed by Long, and clearCache empties them. loadTopic and toggleFollow are Kotlin
 * suspend-style methods, so each takes a Continuation and returns Object.
 */
package com.ss.android.buzz.topic.data;

import com.ss.android.buzz.BuzzTopic;

import java.util.Map;

import kotlin.coroutines.Continuation;

public abstract interface TopicDataSource
{
  public static final TopicDataSource.Companion COMPANION = TopicDataSource.Companion.$$INSTANCE;

  public abstract void cacheTopic(BuzzTopic topic);

  public abstract Object loadTopic(long topicId, boolean forceRefresh, Continuation<? super BuzzTopic> continuation);

  public abstract Map<Long, BuzzTopic> getCachedTopics();

  public abstract void clearCache();

  public abstract Object toggleFollow(long topicId, boolean follow, Continuation<? super BuzzTopicToggleFollowResp> continuation);

  public static final class Companion {
    public static final Companion $$INSTANCE = new Companion();
  }
}
