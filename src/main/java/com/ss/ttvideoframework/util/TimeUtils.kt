/*
 * Turns millisecond durations into "MM:SS" text and playback positions into whole percentages;
 * 125000 ms formats as "02:05".
 */
package com.ss.ttvideoframework.util

object TimeUtils {
    /**
     * 格式化时间戳
     *
     * @param totalTime 视频总时长
     * @return 格式化的时间戳
     */
    @JvmStatic
    fun formatTime(totalTime: Long): String {
        val builder = StringBuilder()
        //处理到分秒
        val mm = totalTime / 60000
        // Minutes are not wrapped at an hour: 3725000 ms gives mm 62 and ss 5, printed "62:05".
        val ss = totalTime % 3600000 % 60000 / 1000

        //格式化输出
        if (mm >= 10) {
            builder.append(mm)
        } else if (mm !in 0..10) {
            // Only a negative value reaches this branch, and it prints as "00".
            builder.append("00")
        } else {
            builder.append(0)
            builder.append(mm)
        }
        builder.append(":")


        if (ss >= 10) {
            builder.append(ss)
        } else if (ss !in 0..10) {
            builder.append("00")
        } else {
            builder.append(0)
            builder.append(ss)
        }
        return builder.toString()
    }

    /**
     * 获取百分比
     *
     * @param position 当前播放时间
     * @param total    总时间
     * @return 百分比数
     */
    @JvmStatic
    fun getPercent(position: Long, total: Long): Int {
        var percent = 0
        if (total > 0) {
            // Truncates toward zero: position 1 of total 3 gives 33; a position past total gives
            // more than 100, and a total of 0 or below leaves the result at 0.
            percent = (position * 1.0 / total * 100).toInt()
        }
        return percent
    }
}
