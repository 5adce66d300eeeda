package com.bytedance.testchooser

/**
 * The chooser's limits, the defaults of the UGC settings (UgcConfig): pictures up to 6 MB, GIFs
 * off and up to 3 MB, videos up to 300 MB and from 3 s to 30 s long.
 */
object ChooserConfig {
    var maxImageSize: Long = 6L * 1024 * 1024
    var gifEnabled: Boolean = false
    var maxGifSize: Long = 3L * 1024 * 1024
    var maxVideoSize: Long = 300L * 1024 * 1024
    var minVideoDuration: Long = 3_000L
    var maxVideoDuration: Long = 30_000L

    /** The photo quality the chooser's quality button starts at: 0 standard, 1 high. */
    var photoQualitySelect: Int = 1

    /** The "all" buckets' ids: all media, all pictures, all videos (real buckets' ids differ). */
    const val ALL_BUCKET_ID = 0
    const val PICTURE_BUCKET_ID = -1
    const val VIDEO_BUCKET_ID = -2
}
