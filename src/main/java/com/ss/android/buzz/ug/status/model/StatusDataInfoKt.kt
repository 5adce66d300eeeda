/*
 * Classify a status entry by exact match on the MIME strings the repository assigns.
 */
package com.ss.android.buzz.ug.status.model

fun StatusDataInfo.isVideo() = mimeType == "video/mp4"

fun StatusDataInfo.isGif() = mimeType == "image/gif"
