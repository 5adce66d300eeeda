/*
 * Job entry point that reads a "channels" string array from the job extras and hands it to the
 * scheduler under the "schedule_job" scene. The work runs synchronously in onStartJob.
 */
package com.ss.android.buzz.resourcepreloader.preload

import android.app.job.JobParameters
import android.app.job.JobService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.OfflineResourceManager

class PreloadGeckoResourceCheckUpdateJobService : JobService() {
    private val pendingChannels = mutableListOf<String>()

    override fun onStartJob(params: JobParameters): Boolean {
        // Cleared so that onStopJob checks only this run's channels.
        pendingChannels.clear()
        params.extras.getStringArray("channels")?.let {
            pendingChannels.addAll(it)
        }
        PreloadChannelScheduler.preloadChannels(pendingChannels, "schedule_job")
        // Returning false reports the job as already finished.
        return false
    }

    // Asks for a reschedule while any channel is still missing.
    override fun onStopJob(params: JobParameters): Boolean {
        return pendingChannels.firstOrNull {
            !ServiceRegistry.getFirst(OfflineResourceManager::class.java).hasChannel(it)
        } != null
    }

    companion object {
    }
}
