/*
 * Holds a direct ByteBuffer and a heap byte array of equal capacity, read and write offsets
 * starting at zero, and a volatile last-write timestamp.
 */
package com.ss.android.opus.buffer

import java.nio.ByteBuffer

public class SharedBuffer {
    @JvmField
    var buffer:ByteBuffer
    @JvmField
    var bytes:ByteArray
    @JvmField
    var writeOffset:Int = 0
    @JvmField
    var readOffset:Int = 0
    @Volatile
    @JvmField
    var lastWriteTime:Long = 0

    public constructor (capacity:Int) {
        buffer = ByteBuffer.allocateDirect(capacity)
        bytes = ByteArray(capacity)
    }

}
