/*
 * Pairs layout e1 with FeedListViewCreator. A new creator is returned on each call, so inflations
 * share no creator state.
 */
package com.bytedance.ies.x2c.entry;

import app.buzz.share.lite.R;

import com.bytedance.ies.x2c.LayoutEntry;
import com.bytedance.ies.x2c.ViewCreator;
import com.bytedance.ies.x2c.buzzlayout.FeedListViewCreator;

public final class LayoutEntryE1 implements LayoutEntry {
    @Override
    public final ViewCreator getViewCreator() {
        return new FeedListViewCreator();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.e1;
    }
}
