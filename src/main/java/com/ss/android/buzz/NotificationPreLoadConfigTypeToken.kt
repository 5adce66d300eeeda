/*
 * Gson type token capturing BuzzModelConfig.NotificationPreLoadConfig through its generic
 * superclass.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class NotificationPreLoadConfigTypeToken :
    TypeToken<BuzzModelConfig.NotificationPreLoadConfig>()
