/*
 * A lookup table that turns a network Status into a switch index by its ordinal.
 */
package com.ss.android.buzz.discover.status;

import com.ss.android.utils.networkenhance.valueobj.Status;

public final class StatusSwitchMap {
    // Maps each Status constant to its switch case index.
    public static final int[] $SwitchMap$com$ss$android$utils$networkenhance$valueobj$Status = new int[Status.values().length];

    static {
        // SUCCESS maps to 1 and LOADING to 2; every other Status keeps 0, which matches no case.
        $SwitchMap$com$ss$android$utils$networkenhance$valueobj$Status[Status.SUCCESS.ordinal()] = 1;
        $SwitchMap$com$ss$android$utils$networkenhance$valueobj$Status[Status.LOADING.ordinal()] = 2;
    }
}
