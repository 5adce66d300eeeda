/*
 * Layout provider that reports exactly one layout for preloading, a SizeSpec built from
 * R.layout.ns and the values 0 and 1.
 */
package com.bytedance.i18n.business.helo.entrance.impl;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.preload.LayoutProvider;
import com.bytedance.i18n.business.preload.SizeSpec;
import com.bytedance.i18n.business.preload.UgcCodeHolder;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HeloEntranceItemsProvider implements LayoutProvider {
    @Override
    public final List<UgcCodeHolder> getPreloadLayouts() {
        // Kotlin's listOf with one element gives an immutable list, so callers cannot add to it.
        return CollectionsKt.listOf(new SizeSpec(R.layout.ns, 0, 1));
    }
}
