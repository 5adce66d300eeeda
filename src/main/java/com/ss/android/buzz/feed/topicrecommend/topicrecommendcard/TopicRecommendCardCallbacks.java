/*
 * Groups two topic card contracts: a BuzzActionListener callback for dismissal and topic
 * selection, and a PresenterView of that callback that handles topic clicks.
 */
package com.ss.android.buzz.feed.topicrecommend.topicrecommendcard;

import com.ss.android.buzz.BuzzActionListener;
import com.ss.android.buzz.BuzzTopic;
import com.ss.android.buzz.PresenterView;

public interface TopicRecommendCardCallbacks {

    public interface TopicCardCallback extends BuzzActionListener {
        void onDismiss();

        void onTopicSelected(BuzzTopic buzzTopic);
    }

    public interface TopicSelectListener extends PresenterView<TopicCardCallback> {
        void onTopicClick(BuzzTopic buzzTopic);
    }
}
