/*
 * Extension helpers that route preload lookups to the first PreloadResourceProvider in
 * ServiceRegistry, looked up again on each call. toPreloadUri converts the optional uri with
 * String.toUri before resolving it.
 */
package com.ss.android.buzz.resourcePreload

import android.graphics.drawable.Drawable
import com.bytedance.i18n.cache.ServiceRegistry
import java.io.InputStream

fun InputStream.createDrawable() = Drawable.createFromStream(this, null)

fun PreloadUri.toPreloadUri() = ServiceRegistry.getFirst(PreloadResourceProvider::class.java).resolveUri(assetsPath, uri?.toUri())

fun String.openPreloadStream() = ServiceRegistry.getFirst(PreloadResourceProvider::class.java).openAssetStream(this)

fun String.resolvePreloadUri() = ServiceRegistry.getFirst(PreloadResourceProvider::class.java).resolveUri(this)
