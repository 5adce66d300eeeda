/*
 * Read-only source of a single text value.
 */
package com.bytedance.i18n.ugc.log;

public interface UgcTextSource {
    String getText();
}
