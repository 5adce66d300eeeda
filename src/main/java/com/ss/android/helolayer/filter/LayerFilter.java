package com.ss.android.helolayer.filter;

import com.ss.android.helolayer.Layer;

/**
 * Showing and removing are decided separately for each layer.
 */
public interface LayerFilter {

    /**
     * 是否应该展示
     * @param layer layer
     * @return true/false
     */
    boolean shouldShow(Layer layer);

    /**
     * 是否应该移除
     * @param layer layer
     * @return true/false
     */
    boolean shouldRemove(Layer layer);
}
