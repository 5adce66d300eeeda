/*
 * A started service that uploads stored action records in batches. Each start request calls
 * startSync, which launches a SyncThread only when none is recorded in syncThread. The thread
 * reads up to 200 records per pass from ArticleCache, using a timestamp cursor. It posts them as
 * an "actions" JSON array to the action push URL, deletes them on success and moves the cursor to
 * the newest time seen. The run ends when a pass leaves the cursor unchanged or the thread is
 * canceled, then clears syncThread and calls stopSelf unless onDestroy has already run.
 */
package com.ss.android.application.app.batchaction

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls
import com.bytedance.i18n.business.framework.legacy.service.imageloader.HookRegistry
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.ArticleCache
import com.ss.android.network.api.AbsApiThread
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.network.utils.NetworkUtils2
import com.ss.android.utils.kit.string.StringUtils
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONObject

/**
 * 上报采集的APP行为信息
 */
class BatchActionService : Service() {
    /**
     * Null means no thread is running, which lets startSync create one; both the service and the
     * thread write it.
     */
    var syncThread: SyncThread? = null
    /**
     * Set by onDestroy so a finishing thread does not call stopSelf on a service that is already
     * destroyed.
     */
    var destroyed = false
    /**
     * Set in onCreate; syncBatch deletes uploaded records only while it is non-null.
     */
    var core: AppController? = null

    companion object {
        /**
         * Weak, so this static field does not keep the service alive after it is destroyed.
         */
        @JvmField
        var sInstance: WeakReference<BatchActionService>? = null
    }

    override fun onCreate() {
        sInstance = WeakReference(this)
        core = AppController.getInstance()
        HookRegistry.listener?.onContextReady(this)
    }

    inner class SyncThread(context: Context) : AbsApiThread("BatchSyncThread") {
        var context: Context? = context.applicationContext

        override fun run() {
            // The cursor starts at 0 and is passed to queryActions; a pass that returns the same
            // value ends the loop, e.g. 0 → 1500 → 1500 stops after the third pass.
            var prevTimeMs = 0L
            while (!isCanceled()) {
                val currentTimeMs = syncBatch(prevTimeMs)
                if (currentTimeMs == prevTimeMs) break
                prevTimeMs = currentTimeMs
            }

            // Clears the field only if it still points at this thread, leaving any other thread
            // recorded there untouched.
            if (syncThread == this) {
                syncThread = null
            }
            // Stops the service only when no thread is recorded and onDestroy has not run.
            if (syncThread == null && !destroyed) {
                stopSelf()
            }
        }

        /**
         * 上报action
         */
        private fun uploadActions(body: String): Boolean {
            val context = context ?: return false
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return false
            }
            if (StringUtils.isEmpty(body)) {
                return false
            }

            // The timestamp is appended once, so both attempts post to the same URL.
            val url_actions = NetworkUtils2.appendTimestamp(BaseUrls.actionPushUrl)
            var retryCount = 0
            // At most two attempts. An empty or parsed response returns at once, an HTTP response
            // exception stops retrying, and any other throwable, including a JSON parse error,
            // retries.
            while (retryCount < 2) {
                try {
                    val response = ServiceRegistry.getFirst(HttpClientApi::class.java).postBody(url_actions, body)

                    if (response.isNullOrEmpty()) {
                        return false
                    }

                    return isApiSuccess(JSONObject(response))
                } catch (e: Throwable) {
                    if (NetworkUtils2.isHttpResponseException(e)) {
                        break
                    }
                }
                retryCount++
            }
            return false
        }

        /**
         * 同步操作记录
         */
        private fun syncBatch(prevTimeMs: Long): Long {
            // A missing cache or an empty list returns the cursor unchanged, which ends the run
            // loop.
            val list = ArticleCache.getInstance(context)?.queryActions(prevTimeMs, 200) ?: return prevTimeMs
            if (list.isNullOrEmpty()) {
                return prevTimeMs
            }
            val jsonArray = JSONArray()
            var lastTimeMs = 0L
            for (payload in list) {
                val idInfo = payload.idInfo
                // Records with no id, a negative group id, or a non-positive type or time are
                // skipped and do not move the cursor.
                if (idInfo == null
                    || idInfo.groupId() < 0
                    || payload.actionType <= 0
                    || payload.timeMillis <= 0
                ) {
                    continue
                }
                // The time is taken before the JSON check, so a record whose JSON is empty still
                // advances the cursor though it is not sent.
                if (lastTimeMs < payload.timeMillis) {
                    lastTimeMs = payload.timeMillis
                }
                val jsonString = payload.toJsonString()
                if (StringUtils.isEmpty(jsonString)) {
                    continue
                }
                try {
                    jsonArray.put(JSONObject(jsonString))
                } catch (e: Exception) {
                    // A record whose JSON fails to parse ends the pass without uploading,
                    // returning the newest time seen so far.
                    return lastTimeMs
                }
            }
            // If no valid record was newer than the cursor, e.g. all were skipped so lastTimeMs
            // stays 0, nothing is uploaded.
            if (prevTimeMs >= lastTimeMs) {
                return prevTimeMs
            }
            val obj = JSONObject()
            try {
                obj.put("actions", jsonArray)
                if (uploadActions(obj.toString()) && core != null) {
                    // Deletes the whole queried list, including records skipped above.
                    ArticleCache.getInstance(context)?.deleteActions(list)
                }
            } catch (e: Exception) {
            }
            // The next pass starts from this time whether or not the upload succeeded.
            return lastTimeMs
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        throw UnsupportedOperationException()
    }

    /**
     * Setting destroyed after clearing syncThread keeps a finishing thread from calling stopSelf.
     */
    override fun onDestroy() {
        if (syncThread != null) {
            syncThread?.cancel()
            syncThread = null
        }
        destroyed = true
    }

    private fun startSync() {
        if (syncThread == null) {
            syncThread = SyncThread(this)
            syncThread?.start()
        }
    }

    override fun onStart(intent: Intent?, startId: Int) {
        startSync()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startSync()
        // The system will not recreate the service after killing it; only a new start request
        // begins another sync.
        return START_NOT_STICKY
    }
}
