package com.ss.android.application.app.feedback.utils

import android.content.Context
import com.ss.android.network.utils.NetworkUtils
import org.json.JSONObject
import java.io.File

/**
 * Writes one network diagnostics file for a feedback: the info given (its "domain"), the network
 * type and the time, as JSON, under the cache dir's feedback_network folder.
 */
object NetworkFileGenerator {
    fun generate(context: Context, info: JSONObject): File {
        val dir = File(context.cacheDir, "feedback_network")
        dir.mkdirs()
        info.put("network_type", NetworkUtils.getNetworkTypeName(NetworkUtils.getNetworkType(context)))
        info.put("time", System.currentTimeMillis())
        val file = File(dir, info.optString("domain", "network") + ".txt")
        file.writeText(info.toString())
        return file
    }
}
