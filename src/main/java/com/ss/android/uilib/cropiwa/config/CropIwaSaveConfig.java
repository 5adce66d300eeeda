/*
 * Holds how a crop is saved, with a Builder whose setters all edit one config instance.
 */
package com.ss.android.uilib.cropiwa.config;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Where and how a crop is saved: the destination uri, the compress format and its quality.
 */
public class CropIwaSaveConfig {
    public final Uri destination;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    /**
     * Bitmap.compress ignores quality for the default lossless PNG format.
     */
    public int quality = 90;

    public CropIwaSaveConfig(Uri destination) {
        this.destination = destination;
    }

    public static class Builder {
        private final CropIwaSaveConfig config;

        public Builder(Uri destination) {
            config = new CropIwaSaveConfig(destination);
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            config.compressFormat = format;
            return this;
        }

        public Builder setQuality(int quality) {
            config.quality = quality;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so setter calls made after build still
         * change the config already returned.
         */
        public CropIwaSaveConfig build() {
            return config;
        }
    }
}
