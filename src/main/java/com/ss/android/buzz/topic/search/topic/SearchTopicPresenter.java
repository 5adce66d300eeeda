/*
 * Adds no members; it only extends the raw SearchTopicPagedView type.
 */
package com.ss.android.buzz.topic.search.topic;

public abstract interface SearchTopicPresenter extends SearchTopicPagedView {
}
