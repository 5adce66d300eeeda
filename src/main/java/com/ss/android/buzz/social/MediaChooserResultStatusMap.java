/*
 * Maps MediaChooserResultStatus ordinals to switch case numbers: SUCCEEDED becomes 1 and CANCELED
 * becomes 2.
 */
package com.ss.android.buzz.social;

import com.bytedance.mediachooser.MediaChooserResultStatus;

/**
 * Switch lookup table from MediaChooserResultStatus ordinals to case indices.
 */
public final class MediaChooserResultStatusMap {
    public static final int[] $SwitchMap$com$bytedance$mediachooser$MediaChooserResultStatus = new int[MediaChooserResultStatus.values().length];

    static {
        $SwitchMap$com$bytedance$mediachooser$MediaChooserResultStatus[MediaChooserResultStatus.SUCCEEDED.ordinal()] = 1;
        // Statuses other than these two keep the array's default 0 and fall to the switch's
        // default branch.
        $SwitchMap$com$bytedance$mediachooser$MediaChooserResultStatus[MediaChooserResultStatus.CANCELED.ordinal()] = 2;
    }
}
