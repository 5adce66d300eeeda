/*
 * Lookup table that turns a MediaChooserResultStatus ordinal into a small case number for a
 * switch. The array length matches the enum's constant count, so every ordinal is a valid index.
 */
package com.ss.android.dynamic.publisher.view;

import com.bytedance.mediachooser.MediaChooserResultStatus;

/**
 * Switch table for MediaChooserResultStatus ordinals.
 */
public final class ResultStatusSwitchMap {
    public static final int[] $SwitchMap$com$bytedance$mediachooser$MediaChooserResultStatus = new int[MediaChooserResultStatus.values().length];

    static {
        // Only SUCCEEDED is given a case number, 1. Every other status keeps Java's default of 0.
        $SwitchMap$com$bytedance$mediachooser$MediaChooserResultStatus[MediaChooserResultStatus.SUCCEEDED.ordinal()] = 1;
    }
}
