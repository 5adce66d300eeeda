/*
 * Layout provider that offers one layout for preloading, a SizeSpec of R.layout.nr with the values
 * 1 and 1.
 */
package com.bytedance.i18n.business.home.impl;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.preload.LayoutProvider;
import com.bytedance.i18n.business.preload.SizeSpec;
import com.bytedance.i18n.business.preload.UgcCodeHolder;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HomeEntranceItemsProvider implements LayoutProvider {
    @Override
    public final List<UgcCodeHolder> getPreloadLayouts() {
        // Single-element immutable list from Kotlin's listOf.
        return CollectionsKt.listOf(new SizeSpec(R.layout.nr, 1, 1));
    }
}
