/*
 * Gson type token capturing BuzzModelConfig.ShareTextTemplateConfig through TypeToken subclassing.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class ShareTextTemplateConfigTypeToken :
    TypeToken<BuzzModelConfig.ShareTextTemplateConfig>()
