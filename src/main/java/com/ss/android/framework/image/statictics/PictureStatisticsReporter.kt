/*
 * Samples and sends picture_load events. isEnabled gates reporting on the loaded config and a
 * random draw. reportSuccess and reportFailure each build one parameter map through buildParams
 * and send it as a PictureLoadEvent through mContext, which must be assigned before either report
 * is called.
 */
package com.ss.android.framework.image.statictics

import android.content.Context
import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.utils.putJson
import org.json.JSONObject
import java.util.Random

object PictureStatisticsReporter{
    /**
     * Gson reads enable and percentage into this config; with no config, isEnabled is always
     * false.
     */
    class PictureStatisticsConfig{
        @SerializedName("enable")
        var enable:Boolean = false
        @SerializedName("percentage")
        var percentage:Int = 0

        companion object
    }

    lateinit var mContext: Context
    var config: PictureStatisticsConfig? = null

    val random: Random = Random()

    fun isEnabled():Boolean{
        config?.let {config->
            val dec = random.nextInt(100)
            if (config.enable && dec <= config.percentage) {
                return true
            }
        }
        return false
    }

    fun reportSuccess(totalDuration: Long, loadDuration: Long, pictureSize:Long,loadFrom:String,
                      isThumbnail:Boolean,extra1: JSONObject?=null,extra2: JSONObject?=null,model:String?
    ){
        val params = buildParams(true, totalDuration, loadDuration, pictureSize,
            loadFrom, null,isThumbnail,extra1,extra2,model)
        EventReporter.report(mContext,
            PictureLoadEvents.PictureLoadEvent(params)
        )
    }

    fun reportFailure(totalDuration: Long, loadDuration: Long, pictureSize:Long,loadFrom:String,
                      throwable: Throwable?,isThumbnail: Boolean,extra1: JSONObject?=null,
                      extra2: JSONObject?=null,model: String?
    ){
        // A failure always records a picture size of 0, whatever value was passed in.
        val params = buildParams(false, totalDuration, loadDuration, 0L, loadFrom,
            throwable,isThumbnail,extra1,extra2,model)
        EventReporter.report(mContext, PictureLoadEvents.PictureLoadEvent(params))
    }

    private fun buildParams(success: Boolean, totalDuration: Long, loadDuration: Long,
                            pictureSize: Long, loadFrom: String, error: Throwable?,
                            isThumbnail: Boolean,extra1: JSONObject?=null,extra2: JSONObject?=null,
                            model:String?): MutableMap<String, Any> {
        val params = mutableMapOf<String,Any>()
        // error_msg is present only when a throwable exists.
        if( error != null){
            params.put("error_msg",error.toString())
        }
        params.put("downloaded_picture_size",pictureSize)
        params.put("picture_total_duration",totalDuration)
        params.put("picture_load_duration",loadDuration)
        params.put("load_result",if (success) "success" else "fail")
        params.put("load_from", loadFrom)
        params.put("is_thumbnail",isThumbnail)
        // A null model is stored as an empty string.
        params.put("model",model ?:"")
        // The extras are merged after the fixed keys. Any exception while merging is swallowed,
        // and the keys already put are kept.
        try {
            params.putJson(extra1)
            params.putJson(extra2)
        }catch (e: Exception){

        }
        return params
    }
}
