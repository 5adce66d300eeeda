/*
 * Enum of the three outcomes a media chooser result can report.
 */
package com.bytedance.mediachooser;

public enum MediaChooserResultStatus {
    CANCELED,
    FAILED,
    SUCCEEDED;

    MediaChooserResultStatus() {
    }
}
