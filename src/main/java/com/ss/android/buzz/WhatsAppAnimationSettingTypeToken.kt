/*
 * Gson type token capturing the interaction bar's WhatsAppAnimationSetting for deserialization at
 * runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.feed.component.interactionbar.helper.WhatsAppAnimationSetting

class WhatsAppAnimationSettingTypeToken :
    TypeToken<WhatsAppAnimationSetting>()
