/*
 * Maps MediaChooserResultStatus ordinals to switch case numbers, so a switch can branch on them;
 * SUCCEEDED gets case 1, and every other status stays 0.
 */
package com.ss.android.buzz.social;

import com.bytedance.mediachooser.MediaChooserResultStatus;

/**
 * Switch lookup table from MediaChooserResultStatus ordinals to case indices.
 */
public final class ChooserSucceededStatusMap {
    public static final int[] $SwitchMap$com$bytedance$mediachooser$MediaChooserResultStatus = new int[MediaChooserResultStatus.values().length];

    static {
        // Only SUCCEEDED is set, so any other status reads 0 and takes the switch's default path.
        $SwitchMap$com$bytedance$mediachooser$MediaChooserResultStatus[MediaChooserResultStatus.SUCCEEDED.ordinal()] = 1;
    }
}
