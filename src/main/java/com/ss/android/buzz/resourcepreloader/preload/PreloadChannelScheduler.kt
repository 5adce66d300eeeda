/*
 * Asks the offline resource manager to fetch channels that are not yet cached, and throttles those
 * requests per channel. onResourceMiss handles one channel and uses resourceMissInterval, while
 * preloadChannels handles a batch and uses scheduleInterval. Both return early when the manager is
 * disabled, filter through shouldPreload, stamp lastPreloadTimes and send a ChannelCheckEvent
 * tagged with a scene. runDelayedPreload repeatedly passes every registered channel to
 * preloadChannels until all of them are cached.
 */
package com.ss.android.buzz.resourcepreloader.preload

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.OfflineResourceManager
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.resourcePreload.PreloadConfig
import com.ss.android.buzz.resourcepreloader.ResourcePreloadUtils
import com.ss.android.buzz.resourcepreloader.collector.PreloadRegistry
import com.ss.android.buzz.resourcepreloader.a.ChannelCheckEvent
import com.ss.android.buzz.resourcepreloader.model.ResourcePreloadModel
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext

object PreloadChannelScheduler : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + ThreadPools.fastMainDispatcher
    /**
     * Read once when the object initializes, so later changes to configProperty are not seen here.
     */
    val config: PreloadConfig =
        ResourcePreloadModel.configProperty.value
    /**
     * Holds the time in epoch millis when each channel was last requested; it is only reset when
     * the process restarts.
     */
    private val lastPreloadTimes = ConcurrentHashMap<String, Long>()

    @Synchronized
    fun onResourceMiss(channel: String) {
        if (!ServiceRegistry.getFirst(OfflineResourceManager::class.java).isEnabled()) return

        if (shouldPreload(
                channel,
                ResourcePreloadUtils.minutesToMillis(config.resourceMissInterval)
            )
        ) {
            // The stamp is written before addChannel, so a repeat miss within the interval is
            // skipped even if the fetch has not finished.
            lastPreloadTimes[channel] = System.currentTimeMillis()
            ChannelCheckEvent(channel, "resource_miss").sendEvent()
            ServiceRegistry.getFirst(OfflineResourceManager::class.java).addChannel(channel)
        }
    }

    suspend fun runDelayedPreload() {
        do {
            // Stops once every collected channel is cached.
            val isAllChannelCache =
                PreloadRegistry.channelsOfString.all { ServiceRegistry.getFirst(OfflineResourceManager::class.java).hasChannel(it) }
            // Only channels that shouldPreload accepts are requested, so cached channels and
            // recently requested ones are dropped.
            if (!isAllChannelCache) {
                val channels = PreloadRegistry.channelsOfString
                preloadChannels(channels, "delay_job")
            } else {
                return
            }
            val delay = ResourcePreloadUtils.minutesToMillis(config.scheduleInterval)
            // A non-positive interval ends the loop after a single pass.
            if (delay <= 0) {
                break;
            } else {
                delay(delay)
            }
        } while (true)
    }

    /**
     * A cached channel is never requested, and a channel with no stamp always is. For example,
     * with a 10-minute interval (600000 ms), a channel stamped at t is skipped at t+300000 and
     * allowed at t+600000. An interval of 0 or less blocks every request after the first.
     */
    private fun shouldPreload(channel: String, interval: Long): Boolean {
        if (ServiceRegistry.getFirst(OfflineResourceManager::class.java).hasChannel(channel)) return false
        val lastTime = lastPreloadTimes[channel] ?: return true
        return (System.currentTimeMillis() - lastTime) >= interval
                && interval > 0
    }

    @Synchronized
    fun preloadChannels(
        channels: List<String>,
        scene: String
    ) {
        if (!ServiceRegistry.getFirst(OfflineResourceManager::class.java).isEnabled()) return

        val needPreloadChannels = channels.filter {
            shouldPreload(
                it,
                ResourcePreloadUtils.minutesToMillis(config.scheduleInterval)
            )
        }
        if (needPreloadChannels.isNotEmpty()) {
            needPreloadChannels.forEach {
                ChannelCheckEvent(it, scene).sendEvent()
                lastPreloadTimes[it] = System.currentTimeMillis()
            }
            // Only the filtered channels are passed, in one call.
            ServiceRegistry.getFirst(OfflineResourceManager::class.java)
                .setChannels(needPreloadChannels)
        }
    }
}
