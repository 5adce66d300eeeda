/*
 * Opens the APK read-only and gets the signing block buffer from ApkUtil. It checks a marker at an
 * offset stored in that buffer and returns the bytes that follow as UTF-8 text. It returns null on
 * a marker mismatch or on any exception, and the finally block closes the channel and file on
 * every path.
 */
package com.ss.android.i18n.apkinjector.impl.v2

import java.io.RandomAccessFile
import java.nio.channels.FileChannel

/**
 * APK 签名区块读取器
 */
internal class ApkSigningBlockReader {

    /**
     * 读取 APK 签名区块内容
     *
     * @param apkPath APK 文件路径
     * @return 签名区块内容字符串，失败返回 null
     */
    fun readSigningBlock(apkPath: String): String? {
        var fc: FileChannel? = null
        var apkFile: RandomAccessFile? = null
        try {
            apkFile = RandomAccessFile(apkPath, "r")
            fc = apkFile.channel
            if (fc == null) {
                return null
            }

            // 1. 定位 APK 签名区块
            val signingBlock = ApkUtil.findApkSigningBlock(fc)
            val byteBuffer = signingBlock.first
            // For example, if the long at position 8 is 100, the marker is read at 116 and content
            // starts at 120.
            var startOffset = byteBuffer.getLong(8).toInt()

            // 2. 验证 Magic
            val magic = byteBuffer.getInt(startOffset + 16)
            if (magic != 0x7709872a) {
                fc.close()
                apkFile.close()
                return null
            }
            startOffset += 20

            // 3. 读取签名区块内容
            byteBuffer.position(startOffset)
            // The content runs from that start to 24 bytes before the buffer's end.
            val content = ByteArray(byteBuffer.remaining() - 24)
            byteBuffer.get(content)

            fc.close()
            apkFile.close()

            return String(content, Charsets.UTF_8)
        } catch (e: Exception) {
            // Any exception is only printed, and the method falls through to return null.
            e.printStackTrace()
        } finally {
            try {
                fc?.close()
                apkFile?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
