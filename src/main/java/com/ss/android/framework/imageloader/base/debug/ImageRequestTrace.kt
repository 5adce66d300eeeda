/*
 * Records one stage of an image request, with its epoch-millisecond time, free-text info and an
 * optional error. RequestModel.addRequestTrace fills stage from an ImageRequestStage's stateName.
 */
package com.ss.android.framework.imageloader.base.debug

class ImageRequestTrace(
        val stage:String,
        val time:Long,
        val info:String,
        val throwable: Throwable?,
) {
    enum class ImageRequestStage(val stateName:String) {
        INTO_START("into_start"),
        GENERATE_LOAD_DATA_JOB("generate_load_data_job"),
        BEGIN_EXECUTE_LOAD_DATA_JOB("begin_execute_load_data_job"),
        EXECUTE_LOAD_DATA_JOB("execute_load_data_job"),
        PREPARE_TO_DECODE("prepare_to_decode"),
        DECODE_FINISH("decode_finish"),
        RESOURCE_CLEAR("resource_clear")
    }

    override fun toString(): String {
        // Prints the formatted time and the stage on one line, then the info on the next.
        return "time:${ImageLoadTraceLog.dateFormat.format(time)},$stage:\n$info"
    }
}
