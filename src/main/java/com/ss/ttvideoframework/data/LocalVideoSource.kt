/*
 * Mutable descriptor, offset and length; data-class equality compares all three.
 */
package com.ss.ttvideoframework.data

import java.io.FileDescriptor

data class LocalVideoSource(

    var fd: FileDescriptor? = null,
    var startOffset: Long = 0L,
    var length: Long = 0L
)
