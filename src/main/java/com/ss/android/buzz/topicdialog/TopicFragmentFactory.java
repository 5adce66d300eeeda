package com.ss.android.buzz.topicdialog;

import com.ss.android.buzz.BuzzTopic;

/**
 * Package-private and without members, so implementing it adds no obligations.
 */
interface TopicFactoryHolderAccess {
}
