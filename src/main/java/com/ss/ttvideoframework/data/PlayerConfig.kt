/*
 * Groups buffer bounds in milliseconds with looping, autoplay and cache switches; DEFAULT is one
 * shared mutable instance, so edits to it reach everyone reading it.
 */
package com.ss.ttvideoframework.data

/**
 * 视频配置
 */

internal class PlayerConfig {
    /**
     * 最大缓存
     */
    var maxBufferMs = 500

    /**
     * 最小缓存
     */
    var minBufferMs = 200

    /**
     * 是否循环播放
     */
    var looping = false

    /**
     * 是否自动播放
     */
    var autoPlay = true

    /**
     * 是否缓存
     */
    var enableCache = true

    companion object {
        /**
         * 默认配置
         */
        @JvmField
        val DEFAULT = PlayerConfig()
    }
}
