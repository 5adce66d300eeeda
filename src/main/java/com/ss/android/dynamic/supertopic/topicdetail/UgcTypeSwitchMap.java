/*
 * Lookup table from UgcType ordinals to switch case numbers, sized to the enum's constant count.
 */
package com.ss.android.dynamic.supertopic.topicdetail;

import com.ss.android.article.ugc.UgcType;

/**
 * Switch table for UgcType ordinals.
 */
public final class UgcTypeSwitchMap {
    public static final int[] $SwitchMap$com$ss$android$article$ugc$UgcType = new int[UgcType.values().length];

    static {
        $SwitchMap$com$ss$android$article$ugc$UgcType[UgcType.REPOST_WITH_COMMENT.ordinal()] = 1;
        // Only the two repost kinds are numbered (1 and 2); every other UgcType stays at 0.
        $SwitchMap$com$ss$android$article$ugc$UgcType[UgcType.REPOST.ordinal()] = 2;
    }
}
