/*
 * Reads the zip's end record from the file tail and follows its central-directory offset. It then
 * checks the 24 bytes before that offset for the block's size and magic. All reads use absolute
 * positions, so the channel's own position is left untouched.
 */
package com.ss.android.i18n.apkinjector.impl.v2

import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel

/**
 * Locates the APK signing block: the block that ends right before the zip's central directory
 * with its size and the "APK Sig Block 42" magic.
 */
internal object ApkUtil {
    private const val EOCD_SIGNATURE = 0x06054b50
    private const val EOCD_MIN_SIZE = 22

    /** The whole signing block (little-endian, from its leading size field) and its offset. */
    fun findApkSigningBlock(fc: FileChannel): Pair2<ByteBuffer, Long> {
        val cdOffset = centralDirectoryOffset(fc)
        val footer = read(fc, cdOffset - 24, 24)
        if (footer.getLong(8) != 0x20676953204b5041L || footer.getLong(16) != 0x3234206b636f6c42L) {
            throw SignatureNotFoundException("no APK signing block", "no_sig_block")
        }
        val size = footer.getLong(0)
        val start = cdOffset - size - 8
        // size excludes the leading 8-byte size field: an offset of 1000 and a size of 100 give a
        // start of 892 and a 108-byte read. The upper bound keeps size + 8 within Int.
        if (size < 24 || start < 0 || size > Int.MAX_VALUE - 8) throw SignatureNotFoundException("bad APK signing block size", "bad_sig_block")
        return Pair2(read(fc, start, (size + 8).toInt()), start)
    }

    private fun centralDirectoryOffset(fc: FileChannel): Long {
        val fileSize = fc.size()
        if (fileSize < EOCD_MIN_SIZE) throw IOException("not a zip file")
        // The end record is 22 bytes plus a comment of at most 65535 bytes, so it lies within this
        // tail. Scanning backwards makes the match nearest the end win.
        val tailSize = minOf(fileSize, EOCD_MIN_SIZE + 0xffffL).toInt()
        val tail = read(fc, fileSize - tailSize, tailSize)
        for (i in tailSize - EOCD_MIN_SIZE downTo 0) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                return tail.getInt(i + 16).toLong() and 0xffffffffL
            }
        }
        throw SignatureNotFoundException("no end of central directory", "no_eocd")
    }

    private fun read(fc: FileChannel, position: Long, size: Int): ByteBuffer {
        val buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
        while (buffer.hasRemaining()) {
            // A channel read may fill only part of the buffer, hence the loop.
            if (fc.read(buffer, position + buffer.position()) < 0) throw IOException("unexpected end of file")
        }
        buffer.clear()
        return buffer
    }
}
