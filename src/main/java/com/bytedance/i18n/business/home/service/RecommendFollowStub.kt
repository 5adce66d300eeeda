/*
 * Parser that ignores the params map and always yields no RecommendFollowModel.
 */
package com.bytedance.i18n.business.home.service

import com.ss.android.bean.nativeprofile.RecommendFollowModel

class RecommendFollowStub : RecommendFollowParser {

    override fun parseRecommendFollow(paramsMap: Map<String, Any>): RecommendFollowModel? = null
}
