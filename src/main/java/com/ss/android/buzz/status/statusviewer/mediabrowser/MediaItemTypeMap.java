package com.ss.android.buzz.status.statusviewer.mediabrowser;

import com.bytedance.mediabrowser.MediaItemType;

/**
 * Switch lookup table from MediaItemType ordinals to case indices.
 */
public final class MediaItemTypeMap {
    public static final int[] $SwitchMap$com$bytedance$mediabrowser$MediaItemType = new int[MediaItemType.values().length];

    static {
        // Only VIDEO gets a case index; every other item type stays 0 and matches no case.
        $SwitchMap$com$bytedance$mediabrowser$MediaItemType[MediaItemType.VIDEO.ordinal()] = 1;
    }
}
