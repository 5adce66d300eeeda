package com.ss.android.buzz.view

/**
 * A view that shows video frames, measured into its bounds by a scale type (0 fits the frame
 * inside the bounds, see TextureRenderView.onMeasure).
 */
interface RenderView {
    object ScaleType {
        /** Covers the bounds at the video's aspect ratio (9:16 while its size is unknown). */
        const val FIT = 1

        /** Keeps the width and scales the height. */
        const val FILL = 2

        /** The video's own size. */
        const val ORIGINAL = 3
    }
}
