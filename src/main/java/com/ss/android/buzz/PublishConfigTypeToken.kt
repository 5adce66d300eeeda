/*
 * Gson type token that records BuzzSpModel.PublishConfig for deserialization.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class PublishConfigTypeToken : TypeToken<BuzzSpModel.PublishConfig>()
