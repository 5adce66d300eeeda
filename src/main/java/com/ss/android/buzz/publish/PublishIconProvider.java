/*
 * Supplies a fixed list of ten drawable resource ids through InflateIdProvider. Arrays.asList
 * keeps their order and makes the list fixed-size, so callers cannot add or remove entries.
 */
package com.ss.android.buzz.publish;

import app.buzz.share.lite.R;

import com.ss.android.buzz.inflate.InflateIdProvider;

import java.util.List;

import java.util.Arrays;

public final class PublishIconProvider implements InflateIdProvider {
    @Override
    public final List<Integer> getInflateIds() {
        return Arrays.asList(new Integer[]{Integer.valueOf(R.drawable.aec), Integer.valueOf(R.drawable.aeb), Integer.valueOf(R.drawable.aib), Integer.valueOf(R.drawable.aia), Integer.valueOf(R.drawable.aee), Integer.valueOf(R.drawable.aed), Integer.valueOf(R.drawable.aea), Integer.valueOf(R.drawable.ae_), Integer.valueOf(R.drawable.ae2), Integer.valueOf(R.drawable.ae1)});
    }
}
