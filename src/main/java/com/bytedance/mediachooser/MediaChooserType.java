/*
 * Enum of which media a chooser offers: videos, pictures, or all.
 */
package com.bytedance.mediachooser;

public enum MediaChooserType {
    VIDEO,
    PICTURE,
    ALL_MEDIA;

    MediaChooserType() {
    }
}
