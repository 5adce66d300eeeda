/*
 * Supplies Glide request-stage listeners: a `StatisticsListener` that gathers timing and error
 * extras, and the `GlideStatistics` listener. A `StatisticsListener` keeps mutable state for a
 * request. `onRequestStart` sets the start time and model, and stage callbacks write phase results
 * into extras. The success, failure and cancel callbacks then call `finish`, which reports and
 * resets. Only requests whose extras mark is_request_network as Boolean true are reported, so
 * cache loads are left out.
 */
package com.ss.android.framework.imageloader.glideloader.fetch

import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.bytedance.glide.statistics.GlideStatistics
import com.bytedance.glide.statistics.RequestStageListener
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.statistics.ClientType
import com.ss.android.framework.imageloader.base.statistics.DataSuccessInfo
import com.ss.android.framework.imageloader.base.statistics.LoadFrom
import com.ss.android.framework.imageloader.glideloader.GlideLoader
import org.json.JSONObject

object StatisticsListenerProvider : RequestStageListener.Provider {

    /**
     * Each call creates new listener instances, so the state of one `StatisticsListener` is not
     * shared with listeners from other calls.
     */
    override fun createListeners(): List<RequestStageListener> {
        return mutableListOf<RequestStageListener>().apply {
            add(StatisticsListener())
            add(GlideStatistics.Listener())
        }

    }

    class StatisticsListener : RequestStageListener {

        private var model: Any? = null
        private val extras = hashMapOf<String, Any>()
        /**
         * Each `onStageStart` overwrites this value, so decode_duration is measured from the most
         * recently started stage.
         */
        private var stageStartTime = 0L
        private var startTime = 0L
        /**
         * The statistics sink is read once from the `GlideLoader` singleton when the listener is
         * constructed.
         */
        private val statistics = GlideLoader.getInstance().statistics


        override fun onRequestStart(model: Any?, target: Target<*>?) {
            startTime = System.currentTimeMillis()
            this.model = model
        }

        override fun onStageStart(stageName: String) {
            stageStartTime = System.currentTimeMillis()
        }

        private fun recordPhase(stageName: String, isSuccess: Boolean, stageStartTime: Long) {
            // Only stages named fetch and decode are recorded; other names leave extras unchanged.
            // A failed decode overwrites a fail_phase set by an earlier failed fetch. For example,
            // a decode starting at 1000 ms and ending at 1250 ms stores decode_duration 250,
            // whether or not it succeeded.
            when (stageName) {
                "fetch" -> {
                    if (!isSuccess) {
                        extras["fail_phase"] = "download"
                    }
                }
                "decode" -> {
                    if (!isSuccess) {
                        extras["fail_phase"] = "decode"
                    }
                    extras["decode_duration"] = System.currentTimeMillis() - stageStartTime
                }
            }
        }

        override fun onStageSuccess(stageName: String) {
            recordPhase(stageName, true, stageStartTime)
        }

        override fun onStageFailed(stageName: String) {
            recordPhase(stageName, false, stageStartTime)
        }

        override fun onStageCancelled(stageName: String) {
            // A cancelled stage is recorded the same way as a failed one.
            recordPhase(stageName, false, stageStartTime)
        }

        override fun onStageExtra(stageName: String, extraInfo: Map<String, Any>) {
            // Stage extras are merged as they arrive, with later values replacing earlier ones
            // under the same key. is_request_network, download_duration and file_size must come
            // through here for `finish` and `report` to use them.
            extras.putAll(extraInfo)
        }

        override fun onRequestFailed(e: GlideException?) {
            // An err_code already supplied by stage extras is kept. Only when none exists are the
            // generic code 1 and the exception message, or empty text, recorded.
            if (!extras.containsKey("err_code")) {
                extras["err_code"] = 1
                extras["err_desc"] = e?.message ?: ""
            }
            extras["load_status"] = "fail"
            finish(true, startTime, System.currentTimeMillis(), e)
        }

        override fun onRequestSuccess() {
            finish(true, startTime, System.currentTimeMillis(), null)
        }

        override fun onRequestCancelled() {
            finish(
                true,
                startTime,
                System.currentTimeMillis(),
                Exception("request is cancel")
            )
        }

        private fun finish(status: Boolean, startTime: Long, endTime: Long, e: Throwable?) {
            // 不统计缓存
            val isRequestNetwork = valueOr(extras, "is_request_network", false)
            // A missing flag, or one that is not Boolean true, returns here before any duration is
            // added or anything is reported.
            if (isRequestNetwork !is Boolean || !isRequestNetwork) {
                return
            }
            // For example, a start at 1000 and an end at 1600 give a duration of 600, and the
            // start time is also stored as timestamp.
            val duration = endTime - startTime
            extras["duration"] = duration
            extras["timestamp"] = startTime
            extras["image_sdk_version"] = "4.10.4-rc.0"
            report(extras, status, duration, e)
        }

        private fun report(extras: MutableMap<String, Any>, status: Boolean, duration: Long, e: Throwable?) {
            try {
                val jsonExtra = JSONObject(extras)
                (model as? ImageCacheKey)?.let {
                    statistics.addSuccessInfo(
                        it,
                        DataSuccessInfo(
                            it.toString(),
                            extras.get("download_duration") as? Long ?: -1,
                            extras.get("file_size") as? Long ?: -1,
                            ClientType.CORNET,
                            LoadFrom.NETWORK
                            , jsonExtra
                        )
                    )
                }
            } catch (e: Exception) {
                // ignore
            }
            // `reset` runs after every report attempt, clearing the model, extras and times before
            // the next request.
            reset()
        }

        private fun reset() {
            model = null
            extras.clear()
            stageStartTime = 0L
            startTime = 0L
        }

        /**
         * Returns `def` when the key is absent or maps to null; otherwise it returns the stored
         * value.
         */
        private fun valueOr(data: MutableMap<String, Any>, key: String, def: Any) =
            if (data.get(key) != null) data.get(key)!! else def

    }
}
