package com.ss.android.helolayer;

/**
 * layer 生命周期回调
 */
public interface LayerListener {

    /**
     * 当{@code layer}展示的时候回调
     *
     * @param layer 被展示的{@link Layer}
     */
    void onShow(Layer layer);

    /**
     * 当{@code layer}被隐藏的时候回调
     *
     * @param layer 被隐藏的{@link Layer}
     */
    void onHide(Layer layer);

    /**
     * 当{@code layer}被移除的时候回调
     *
     * @param layer 被移除的{@link Layer}
     */
    void onRemove(Layer layer);

}
