/*
 * Maps a requested asset path to a downloaded file inside an offline channel directory, and keeps
 * hits in a small LRU cache. resolveFile checks the cache first. It then finds the channel from
 * PreloadRegistry's path index or, failing that, from the first channel group whose name occurs in
 * the path. A file is returned only when OfflineResourceManager has that channel and the file
 * exists. Each uncached lookup that finds a channel also launches background work: it tells
 * PreloadChannelScheduler about misses, records the path as seen and may send a sampled
 * PreloadAccessEvent.
 */
package com.ss.android.buzz.resourcepreloader

import android.content.Context
import android.util.LruCache
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.OfflineResourceManager
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.resourcepreloader.a.PreloadAccessEvent
import com.ss.android.buzz.resourcepreloader.model.ResourcePreloadModel
import com.ss.android.buzz.resourcepreloader.collector.PreloadRegistry
import com.ss.android.buzz.resourcepreloader.preload.PreloadChannelScheduler
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.AppHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlin.random.Random

object ResourceFileResolver : CoroutineScope {

    /** 最多缓存多少文件信息 **/
    private const val MAX_CACHE_SIZE = 15
    /**
     * Keyed by the requested path and holding at most 15 entries, with the least recently used
     * evicted first; only existing files are put, so misses are looked up again on every call.
     */
    private val fileCache = LruCache<String, File>(MAX_CACHE_SIZE)

    /**
     * Read once when the object is first used; opens bundled assets and sends events.
     */
    val appContext = ServiceRegistry.getFirst(AppHost::class.java).application as Context

    override val coroutineContext: CoroutineContext
        get() = Job() + ThreadPools.fastMainDispatcher

    /**
     * True when any configured regex matches the whole path, since Regex.matches needs a full
     * match; an empty list gives false.
     */
    fun isPreloadable(assetsPath: String): Boolean {
        return ResourcePreloadModel.configProperty.value.useLocalAssetsSchemaRegexList.any {
            it.matches(assetsPath)
        }
    }

    /** 根据一个文件路径判断当前的文件是不是已经下载的文件 **/
    fun resolveFile(filePath: String): File? {
        // 从缓存里面获取一下, 如果命中了, 可以直接返回缓存中的内容
        fileCache[filePath]?.also {
            // A cache hit returns at once and skips both the channel lookup and the background
            // reporting.
            return it
        }

        // 尝试从 AssetEntry 表获取channel, 获取失败, 则再从 ChannelGroup 表猜测从哪个channel获得
        val entry = PreloadRegistry.resourceFileMap[filePath]
        // Channel from the exact path index, e.g. "discover/icon_tv.png" gives
        // "lite_preload_resource_109_1".
        var channel = entry?.channel
        if (channel == null) {
            val group = PreloadRegistry.channelGroups.find {
                // A group with a null channel is compared as "", which every path contains; if it
                // is the first match, channel stays null and the lookup ends in null.
                filePath.contains(it.channel.orEmpty())
            }
            channel = group?.channel
        }

        // 在channel中查找本地文件. 注意, 这里需要直接从OfflineResourceManager中去获取
        if (channel != null) {
            // 创建本地文件信息
            val localChannelDir = "${ServiceRegistry.getFirst(OfflineResourceManager::class.java).getName()}/$channel"
            // The file is resolved against "<manager name>/<channel>", e.g.
            // "<name>/lite_preload_resource_109_1/discover/icon_tv.png", and is checked only after
            // the manager confirms the channel.
            val file = if (!ServiceRegistry.getFirst(OfflineResourceManager::class.java).hasChannel(channel)) null else {
                File(localChannelDir, filePath).let {
                    if (it.exists()) {
                        fileCache.put(filePath, it)
                        it
                    } else {
                        null
                    }
                }
            }

            // 发送查询计数
            launch(ThreadPools.backgroundDispatcher) {
                // Runs for a missing channel as well as for a missing file.
                if (file == null) {
                    // 如果查询失败, 则通知预加载调度
                    PreloadChannelScheduler.onResourceMiss(channel)
                }

                // 报告埋点
                val recordPath = ResourcePreloadModel.successRecordProperty.value.contains(filePath)
                // recordPath is false on the first access, so the path is added now and the event
                // below gets firstTimeAccess 1.
                if (!recordPath) {
                    ResourcePreloadModel.successRecordProperty.run {
                        value = value.apply { add(filePath) }
                    }
                }

                // 依照采样率判定是否报告
                ResourcePreloadModel.configProperty.value.run {
                    // result is 1 when a local file was found and 0 otherwise.
                    val event = PreloadAccessEvent(channel, filePath, if (file == null) 0 else 1, if (recordPath) 0 else 1)

                    // 如果这个path用于采样, 则只上报第一次
                    val sampleFlag = sampleSchemaRegexList.any { it.matches(event.path) }
                    // Sampled paths are sent only on first access; all other paths are sent on
                    // every access, each subject to the sample rate.
                    if ((event.firstTimeAccess == 1 || !sampleFlag) && sampleRate >= Random.nextFloat()) {
                        // Random.nextFloat is in [0, 1), so a rate of 0.1 sends about one event in
                        // ten, and a rate of 1 sends every event.
                        event.sendEvent(appContext)
                    }
                }
            }

            // A known channel with a missing file returns null, but the report above has still
            // been launched.
            return file
        }

        // No channel was found: nothing is reported and the scheduler is not told.
        return null
    }
}
