/*
 * Holds a mutable viewfinder type for a MediaRecord, starting at VF_NONE.
 */
package com.bytedance.testchooser.model

class ViewFinderParams(
        var viewFinderType: MediaChooserVfType = MediaChooserVfType.VF_NONE
) : MediaRecord
