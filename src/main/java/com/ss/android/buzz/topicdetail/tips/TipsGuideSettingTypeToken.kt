/*
 * Concrete TypeToken that keeps TipsGuideSetting's type for the settings store's Gson parsing.
 */
package com.ss.android.buzz.topicdetail.tips

import com.google.gson.reflect.TypeToken

class TipsGuideSettingTypeToken : TypeToken<TipsGuideSetting>()
