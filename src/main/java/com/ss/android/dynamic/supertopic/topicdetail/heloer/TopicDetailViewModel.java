package com.ss.android.dynamic.supertopic.topicdetail.heloer;

import androidx.lifecycle.p;
import androidx.lifecycle.w;

public final class TopicDetailViewModel extends w {
    /**
     * Final, so the holder is never replaced during the view model's life.
     */
    public final p<Integer> tabIndex = new p<>();
}
