/*
 * Gson type token recording BuzzModelConfig.ShareDialogTitleConfig in its generic superclass.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class ShareDialogTitleConfigTypeToken :
    TypeToken<BuzzModelConfig.ShareDialogTitleConfig>()
