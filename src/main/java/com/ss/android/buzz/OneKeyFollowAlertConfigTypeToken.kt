/*
 * TypeToken subclass keeping BuzzModelConfig.OneKeyFollowAlertConfig visible to Gson at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class OneKeyFollowAlertConfigTypeToken :
    TypeToken<BuzzModelConfig.OneKeyFollowAlertConfig>()
