package com.ss.android.buzz.feed.component.head;

import androidx.lifecycle.p;
import androidx.lifecycle.w;

import com.ss.android.buzz.userrecommend.RecommendFollowState;

import java.util.LinkedHashMap;

public final class HeadViewModel extends w {
    /**
     * LinkedHashMap keeps recommended users in the order their ids were inserted.
     */
    public p<LinkedHashMap<Long, RecommendFollowState>> recommendUsers = new p<>();
}
