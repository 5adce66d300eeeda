/*
 * Pairs layout sk with SelectLanguageViewBuilder. Each getViewCreator call returns a new instance,
 * so no creator is shared between inflations.
 */
package com.bytedance.ies.x2c.entry;

import app.buzz.share.lite.R;

import com.bytedance.ies.x2c.LayoutEntry;
import com.bytedance.ies.x2c.ViewCreator;
import com.bytedance.ies.x2c.buzzlayout.SelectLanguageViewBuilder;

public final class LayoutEntrySk implements LayoutEntry {
    @Override
    public final ViewCreator getViewCreator() {
        return new SelectLanguageViewBuilder();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.sk;
    }
}
