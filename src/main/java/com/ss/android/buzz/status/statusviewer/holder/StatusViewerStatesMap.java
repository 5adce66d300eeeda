/*
 * Maps StatusViewerStates ordinals to switch case numbers, and the numbering does not follow
 * declaration order.
 */
package com.ss.android.buzz.status.statusviewer.holder;

/**
 * Switch lookup table from StatusViewerStates ordinals to case indices.
 */
public final class StatusViewerStatesMap {
    /**
     * The array is sized to the enum's constant count, one slot per ordinal.
     */
    public static final int[] $SwitchMap$com$ss$android$buzz$status$statusviewer$holder$StatusViewerStates = new int[StatusViewerStates.values().length];

    static {
        $SwitchMap$com$ss$android$buzz$status$statusviewer$holder$StatusViewerStates[StatusViewerStates.NOT_AUTH_NOT_SPREAD.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$status$statusviewer$holder$StatusViewerStates[StatusViewerStates.AUTH_NOT_SPREAD.ordinal()] = 2;
        $SwitchMap$com$ss$android$buzz$status$statusviewer$holder$StatusViewerStates[StatusViewerStates.AUTH_SPREAD_WITHOUT_DATA.ordinal()] = 3;
        $SwitchMap$com$ss$android$buzz$status$statusviewer$holder$StatusViewerStates[StatusViewerStates.AUTH_SPREAD_WITH_DATA.ordinal()] = 4;
        // NOT_AUTH_SPREAD is declared second (ordinal 1) but gets case 5, so slot 1 holds 5; every
        // state has a nonzero case.
        $SwitchMap$com$ss$android$buzz$status$statusviewer$holder$StatusViewerStates[StatusViewerStates.NOT_AUTH_SPREAD.ordinal()] = 5;
    }
}
