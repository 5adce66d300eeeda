/*
 * Adapts a BitmapRegionDecoder to the DecodedBitmapInfo type by forwarding region decoding, the
 * full image size and recycling straight to it.
 */
package com.alvabex.touchtileimageview.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public final class RegionDecoderAdapter extends DecodedBitmapInfo {
    public final BitmapRegionDecoder decoder;

    public RegionDecoderAdapter(@NonNull BitmapRegionDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public Bitmap decodeRegion(@NonNull Rect region, @NonNull BitmapFactory.Options options) {
        return decoder.decodeRegion(region, options);
    }

    @Override
    public int getWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getHeight() {
        return decoder.getHeight();
    }

    /**
     * Releases the wrapped decoder, which is the adapter's only state; call it once decoding
     * through this adapter is done.
     */
    @Override
    public void recycle() {
        decoder.recycle();
    }
}
