/*
 * Gson type token that records BuzzModelConfig.CommentRepostConfig at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class CommentRepostConfigTypeToken : TypeToken<BuzzModelConfig.CommentRepostConfig>()
