/*
 * Captures BuzzModelConfig.FollowRecommendConfig as a runtime Type through TypeToken subclassing.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class FollowRecommendConfigTypeToken :
    TypeToken<BuzzModelConfig.FollowRecommendConfig>()
