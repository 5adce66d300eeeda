package com.bytedance.i18n.ugc.log;

/**
 * The UGC text that goes with a feedback as its log: the last text set, "" before any.
 */
public final class UgcTextHolder implements UgcTextStore {
    private volatile String text = "";

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text == null ? "" : text;
    }
}
