/*
 * Holds one text value that can be read and replaced.
 */
package com.bytedance.i18n.ugc.log;

public interface UgcTextStore {
    String getText();

    void setText(String text);
}
