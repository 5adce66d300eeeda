/*
 * Reads the APK signing block text through ApkSigningBlockReader on the first call and returns the
 * kept result on later calls.
 */
package com.ss.android.i18n.apkinjector.impl.v2

import android.app.Application

/**
 * APK 签名区块缓存
 */
internal object ApkSigningBlockCache {

    private val reader = ApkSigningBlockReader()

    private var cachedSigningBlock: String? = null
    private val lock = Any()

    /**
     * 获取 APK 签名区块（带缓存）
     *
     * @param application 用于获取 APK 路径
     * @return 签名区块内容字符串，失败返回空字符串
     */
    fun getApkSigningBlock(application: Application): String? {
        if (cachedSigningBlock == null) {
            synchronized(lock) {
                if (cachedSigningBlock == null) {
                    val apkPath = application.packageCodePath
                    val content = reader.readSigningBlock(apkPath)
                    // A failed read is kept as an empty string, so it is not retried and later
                    // calls return empty rather than null.
                    cachedSigningBlock = content ?: ""
                }
            }
        }
        return cachedSigningBlock
    }
}
