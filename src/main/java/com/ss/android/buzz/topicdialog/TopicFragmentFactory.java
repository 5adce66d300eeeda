package com.ss.android.buzz.topicdialog;

import com.ss.android.buzz.BuzzTopic;

/**
 * Package-private and without members, so implementing it adds no obligations.
 */
interface TopicFactoryHolderAccess {
}

/**
 * Creates a topic's admin panel and dialogs (DefaultTopicDialogProvider is the fallback).
 */
public interface TopicFragmentFactory {
    androidx.fragment.app.DialogFragment createTopicFragment(BuzzTopic topic);

    long getTopicId(androidx.fragment.app.DialogFragment dialog);

    TopicResult newTopicFragment(long topicId, TopicCallback adminApi, androidx.fragment.app.FragmentManager fragmentManager, TopicFactoryHost host);

    interface TopicFactoryHost {
    }
}
