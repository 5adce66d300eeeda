package com.ss.android.i18n.bridge_js.options;

/**
 * Immutable: the only field is final and set once in the constructor.
 */
public final class BridgeJsOptions {
    public final boolean enabled;

    // The argument is ignored; the options are always enabled.
    public BridgeJsOptions(boolean enabled) {
        this.enabled = true;
    }
}
