/*
 * Lookup table for switching on StatusAction.
 */
package com.ss.android.buzz.ug.status.view.action.share;

import com.ss.android.buzz.ug.status.service.StatusAction;

/**
 * Maps StatusAction ordinals to switch case indexes.
 */
public final class StatusActionSwitchMap {

    /**
     * Sized by values().length, so every ordinal is a valid index. FACEBOOK maps to 1 and WS to 2,
     * while MORE stays 0 and matches neither case.
     */
    public static final int[] $SwitchMap$com$ss$android$buzz$ug$status$service$StatusAction = new int[StatusAction.values().length];

    static {
        $SwitchMap$com$ss$android$buzz$ug$status$service$StatusAction[StatusAction.FACEBOOK.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$ug$status$service$StatusAction[StatusAction.WS.ordinal()] = 2;
    }
}
