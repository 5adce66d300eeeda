/*
 * TypeToken subclass keeping BuzzModelConfig.VideoDownloaderConfig available to Gson at runtime.
 */
package com.ss.android.buzz

import com.google.gson.reflect.TypeToken

class VideoDownloaderConfigTypeToken : TypeToken<BuzzModelConfig.VideoDownloaderConfig>()
