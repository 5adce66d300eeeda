package com.bytedance.testchooser

import com.bytedance.testchooser.model.BucketInfo

/**
 * A tap on a row of the chooser's album (bucket) list.
 */
interface BucketListener {
    fun onBucketClick(bucket: BucketInfo)
}
