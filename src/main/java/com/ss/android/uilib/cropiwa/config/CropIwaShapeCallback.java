package com.ss.android.uilib.cropiwa.config;

/**
 * Told when the overlay config changed, to take its new values.
 */
public interface CropIwaShapeCallback {
    void refresh();
}
