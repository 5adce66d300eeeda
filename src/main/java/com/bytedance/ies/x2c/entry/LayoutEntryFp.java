/*
 * Pairs layout fp with MainFeedListInflater. Each getViewCreator call returns a new instance, so
 * no creator is shared between inflations.
 */
package com.bytedance.ies.x2c.entry;

import app.buzz.share.lite.R;

import com.bytedance.ies.x2c.LayoutEntry;
import com.bytedance.ies.x2c.ViewCreator;
import com.bytedance.ies.x2c.buzzlayout.MainFeedListInflater;

public final class LayoutEntryFp implements LayoutEntry {
    @Override
    public final ViewCreator getViewCreator() {
        return new MainFeedListInflater();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fp;
    }
}
