/*
 * Turns a string-keyed map of arbitrary values into a RecommendFollowModel.
 */
package com.bytedance.i18n.business.home.service;

import com.ss.android.bean.nativeprofile.RecommendFollowModel;

import java.util.Map;

public interface RecommendFollowParser {
    RecommendFollowModel parseRecommendFollow(Map<String, ? extends Object> map);
}
