/*
 * Holds the per-corner radii as eight floats, created on first use, that setCorners fills in
 * clockwise order from top-left.
 */
package com.ss.android.framework.imageloader.base.request

class RoundedCornersParams {
    @JvmField var radii: FloatArray? = null

    // Creates the eight radius values on first use.
    private fun obtainRadii(): FloatArray {
        if (radii == null) {
            radii = FloatArray(8)
        }
        return radii!!
    }

    override fun toString(): String = "radii is $radii"

    fun fill(value: Float) {
        obtainRadii().fill(value)
    }

    /**
     * Each corner's radius fills two consecutive slots, e.g. (4f, 0f, 0f, 4f) gives [4, 4, 0, 0,
     * 0, 0, 4, 4].
     */
    fun setCorners(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float): RoundedCornersParams {
        val fld = obtainRadii()
        fld[0] = topLeft
        fld[1] = topLeft
        fld[2] = topRight
        fld[3] = topRight
        fld[4] = bottomRight
        fld[5] = bottomRight
        fld[6] = bottomLeft
        fld[7] = bottomLeft
        return this
    }
}
