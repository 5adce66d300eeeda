package com.ss.android.framework.retrofit.utils

import android.graphics.drawable.Drawable
import com.google.gson.JsonSyntaxException
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.model.ImageStream
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.selector.ByteArrayUrlCache
import com.ss.android.framework.imageloader.base.target.ImageTarget
import com.ss.android.framework.retrofit.interceptor.PreloadConfig
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.GsonProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.internal.Util
import okio.BufferedSource
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.GZIPInputStream

/**
 * Utility class for decoding preload configs and starting the preloading process.
 */
object PreloadDecoder {
    /**
     * Parses a JSON string representing a preload configuration.
     * @param dataPreloadJsonStr The JSON string to parse.
     * @return A [PreloadConfig] object or null if parsing fails.
     */
    fun parseHeaderPreload(dataPreloadJsonStr: String?): PreloadConfig? {
        // Null input yields null without parsing. Malformed JSON is caught and also yields null,
        // but other Gson exceptions still propagate.
        return dataPreloadJsonStr?.let {
            try {
                GsonProvider.getGson().fromJson(it, PreloadConfig::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    /**
     * Opens a GZIP stream from the buffered source and starts preloading assets defined in the config.
     * @param bufferedSource The original [BufferedSource] to read from.
     * @param headerPreload The parsed [PreloadConfig].
     * @return An [InputStream] for the main content.
     */
    @Throws(IOException::class)
    fun openGzipStream(bufferedSource: BufferedSource, headerPreload: PreloadConfig): InputStream {
        // Throws NullPointerException when the config has no stream entry. Exactly this many bytes
        // are taken as the gzipped main content; the image bytes follow them in the same source.
        val contentLength = headerPreload.stream!!.length
        // Read the main content bytes
        val allData = bufferedSource.readByteArray(contentLength)
        // Return a stream for the main content
        val mainStream = GZIPInputStream(ByteArrayInputStream(allData))
        // The main content is fully buffered before this launches, so the caller can decode it
        // while the images are read off the same source in the background. Images are sorted by
        // start because their bytes are consumed sequentially.
        GlobalScope.launch(ThreadPools.apiDispatcher) {
            try {
                // sort by start
                val assetDeferred = (headerPreload.images?.data ?: return@launch)
                    .sortedWith(Comparator { o1, o2 ->
                        return@Comparator compareValues(o1.getStart(), o2.getStart())
                    })
                    .map {
                        // Every deferred is registered in ByteArrayUrlCache before any bytes are
                        // read. Images without a uri are still read, so the source stays aligned,
                        // but they are not registered.
                        val deferred = CompletableDeferred<ByteArray?>()
                        val uri = it.uri
                        if (uri != null) {
                            ByteArrayUrlCache.addDeferred(uri, deferred)
                        }
                        it to deferred
                    }
                // Images follow the main content in the source, read one after another
                var readFailed = false
                assetDeferred.forEach { (image, deferred) ->
                    deferred.invokeOnCompletion {
                        // Runs once the image bytes are complete. Any load failure, including a
                        // null uri, is swallowed so the remaining images are still read.
                        try {
                            ImageLoaderServiceManager.getDefaultLoader().getDefault()
                                .asFile()
                                .setListener(ImageStream(deferred.getCompleted()!!.inputStream(), image.uri!!))
                                .setCallback(object : ImageTarget<File> {
                                    override fun onLoadPlaceholder(placeholder: Drawable?) {

                                    }

                                    override fun onResourceReady(
                                        resource: File,
                                        fromCache: Boolean,
                                        imageLoadTask: ImageLoadTask?
                                    ) {

                                    }

                                    override fun onLoadCleared(
                                        clear: Boolean,
                                        imageLoadTask: ImageLoadTask?
                                    ) {
                                    }

                                })
                                .getConfig()
                        } catch (e: Exception) {

                        }
                    }
                    // Takes the next image's bytes immediately after the previous one. Completing
                    // the deferred triggers the load callback registered above.
                    // Once a read fails the source is no longer aligned, so the remaining images
                    // complete with null.
                    deferred.complete(if (readFailed) null else try {
                        bufferedSource.readByteArray(image._length ?: -1L)
                    } catch (e: Exception) {
                        readFailed = true
                        null
                    })
                }
                // Entries stay in ByteArrayUrlCache for 2000 ms after the last image is read, and
                // are then removed.
                delay(2000L)
                assetDeferred.forEach { (range) ->
                    range.uri?.let { ByteArrayUrlCache.remove(it) }
                }
            } catch (e: Exception) {
                // Preload errors are ignored
            } finally {
                // Runs on success, on failure and on the early return when there are no images, so
                // this coroutine always closes the source.
                Util.closeQuietly(bufferedSource)
            }
        }
        // Returned before any image bytes are read. Decompression happens only as the caller
        // reads.
        return mainStream
    }
}
