package com.ss.android.buzz.util

import android.app.Activity
import android.graphics.drawable.Drawable
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.request.Priority
import com.ss.android.framework.imageloader.base.request.RequestBuilder
import com.ss.android.framework.imageloader.base.target.ImageTarget
import java.io.File
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * Image url -> pending load task
 */
private val pendingRequests = mutableMapOf<String, WeakReference<ImageLoadTask>>()

/**
 * Cancel and remove happen under one lock so no other caller sees a half-removed entry.
 */
fun cancelRequest(key: String) {
  synchronized(pendingRequests) {
    pendingRequests[key]?.get()?.cancel()
    pendingRequests.remove(key)
  }
}

fun preloadImage(activity: Activity?, bzImage: BzImage?) {
  val extraJson = JSONObject()
    .apply {
      put("position", "h5")
    }
  // Tied to the activity when one is given, otherwise to the application.
  val builder: RequestBuilder<File>? = if (activity != null) {
    ImageLoaderServiceManager.getDefaultLoader().with(activity).asFile()
  } else {
    ImageLoaderServiceManager.getDefaultLoader().getDefault().asFile()
  }
  // An empty uri means the image is loaded from the first entry of its url list
  if (bzImage?.uri?.isEmpty() == true) {
    builder?.loadUrl(bzImage?.urlList?.getOrNull(0)?.url)
  } else if (builder != null) {
    // Otherwise the image is loaded by its cache key: its urls, uri and secret key.
    builder.loadCacheKey(bzImage?.getUrlImageUrlList())
  }
  val callback = object : ImageTarget<File> {
    override fun onResourceReady(resource: File, isFromMemCache: Boolean, task: ImageLoadTask?) {
      val url = bzImage?.urlList?.getOrNull(0)?.url ?: return
      cancelRequest(url)
    }

    override fun onLoadCleared(isRemoved: Boolean, imageLoadTask: ImageLoadTask?) {
      val url = bzImage?.urlList?.getOrNull(0)?.url ?: return
      cancelRequest(url)
    }

    override fun onLoadPlaceholder(drawable: Drawable?) {
    }
  }
  // Low priority with no placeholder, tagged with position "h5" in the extra JSON.
  val task = builder
    ?.setPriority(Priority.LOW)
    ?.setPlaceholderRes(0)
    ?.loadJson(extraJson)
    ?.setCallback(callback)
    ?.getConfig()
  val url = bzImage?.urlList?.getOrNull(0)?.url
  // The running load is kept under its url, so cancelRequest can stop it.
  if (url != null && task != null) {
    synchronized(pendingRequests) {
      pendingRequests[url] = WeakReference(task)
    }
  }
}

/**
 * Only ArticleCardData items are preloaded; any other feed item is dropped.
 */
fun preloadFeedImages(activity: Activity?, items: List<FeedItem>?, isCacheGifEnable: Boolean) {
  // A null list does nothing.
  items
    ?.toMutableList()
    ?.asSequence()
    ?.filterNotNull()
    ?.mapNotNull { it as? ArticleCardData }
    ?.flatMap { it.getImages().asSequence() }
    ?.map {
      // Clearing uri makes preloadImage load the first entry of the url list.
      it.copy(
        uri = ""
      )
    }
    // GIFs are always skipped; isCacheGifEnable is not consulted
    ?.filter { !it.isGifMimeType() }
    ?.forEach {
      preloadImage(activity, it)
    }
}

fun preloadUserAvatars(activity: Activity?, users: List<BuzzUser>?, isCacheGifEnable: Boolean) {
  users
    ?.toMutableList()
    ?.asSequence()
    ?.filterNotNull()
    ?.mapNotNull { it }
    ?.map { it.avatar?.copy(uri = "") }
    // GIFs are always skipped; isCacheGifEnable is not consulted
    ?.filter { it == null || !it.isGifMimeType() }
    ?.forEach {
      preloadImage(activity, it)
    }
}

fun preloadTopicImages(activity: Activity?, topics: List<BuzzTopic>?, isCacheGifEnable: Boolean) {
  topics
    ?.toMutableList()
    ?.asSequence()
    ?.filterNotNull()
    ?.mapNotNull { it }
    ?.map { it.background?.copy(uri = "") }
    // GIFs are always skipped; isCacheGifEnable is not consulted
    ?.filter { it == null || !it.isGifMimeType() }
    ?.forEach {
      preloadImage(activity, it)
    }
}
