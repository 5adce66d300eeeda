/*
 * Marker interface that media attachment types implement; it adds no methods of its own.
 */
package com.bytedance.mediachooser.common;

import com.bytedance.utils.commonutils.keep.SerializableCompat;

public interface Attachment extends SerializableCompat {
}
