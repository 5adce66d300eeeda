package com.ss.i18n.share.util

/**
 * 分享日志工具类
 */
object ShareLogger {
    
    /**
     * 普通日志入口，目前不输出任何内容
     */
    fun log(
        className: String,
        methodName: String,
        message: String,
        throwable: Throwable? = null
    ) {
    }
    
    /**
     * 错误日志入口，目前不输出任何内容
     */
    fun logError(
        className: String,
        methodName: String,
        message: String,
        throwable: Throwable?
    ) {
    }
}
