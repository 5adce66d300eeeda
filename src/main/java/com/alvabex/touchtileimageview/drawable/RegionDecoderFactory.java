/*
 * Abstracts how a DecodedBitmapInfo is made from an input stream; DEFAULT builds a non-shareable
 * BitmapRegionDecoder, wraps it in RegionDecoderAdapter, and lets any IOException propagate.
 */
package com.alvabex.touchtileimageview.drawable;

import android.graphics.BitmapRegionDecoder;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public interface RegionDecoderFactory {
    @NonNull
    DecodedBitmapInfo createDecoder(@NonNull InputStream stream) throws IOException;

    RegionDecoderFactory DEFAULT = new RegionDecoderFactory() {
        @NonNull
        @Override
        public DecodedBitmapInfo createDecoder(@NonNull InputStream stream) throws IOException {
            return new RegionDecoderAdapter(BitmapRegionDecoder.newInstance(stream, false));
        }
    };
}
