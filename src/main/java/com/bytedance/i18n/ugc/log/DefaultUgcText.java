/*
 * Text source that always returns an empty string.
 */
package com.bytedance.i18n.ugc.log;

public final class DefaultUgcText implements UgcTextSource {
    @Override
    public String getText() {
        return "";
    }
}
