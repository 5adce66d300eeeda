package com.ss.android.bean

/**
 * Stages of a video download task, in the order they normally happen; value is the code written to
 * the task's log.
 */
enum class TaskState(val value: Int) {
    UNKNOW(0),
    PRECHECK_SUCCESS(1),
    PRECHECK_FAIL(2),
    ORIGIN_BEGIN(3),
    DATACHECK_SUCCESS(4),
    DATACHECK_FAIL(5),
    DOWNLOAD_START(6),
    DOWNLOAD_PROGRESS(7),
    DOWNLOAD_SUCCESS(8),
    DOWNLOAD_FAIL(9)
}
