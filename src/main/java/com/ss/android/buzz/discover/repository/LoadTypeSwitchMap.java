/*
 * Two lookup tables turn a BuzzDiscoverRepo.LoadType into a small int by ordinal, so code can
 * switch on a load type.
 */
package com.ss.android.buzz.discover.repository;

public final class LoadTypeSwitchMap {
    // Maps each LoadType constant to its switch case index.
    public static final int[] $SwitchMap$com$ss$android$buzz$discover$repository$BuzzDiscoverRepo$LoadType = new int[BuzzDiscoverRepo.LoadType.values().length];
    /**
     * A second table with the same contents as the first; both are filled in the static block
     * below.
     */
    public static final int[] $SwitchMap$com$ss$android$buzz$discover$repository$BuzzDiscoverRepo$LoadType$;

    static {
        // REFRESH maps to 1 and LOAD_MORE to 2; any other constant keeps the array default 0,
        // which matches no case.
        $SwitchMap$com$ss$android$buzz$discover$repository$BuzzDiscoverRepo$LoadType[BuzzDiscoverRepo.LoadType.REFRESH.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$discover$repository$BuzzDiscoverRepo$LoadType[BuzzDiscoverRepo.LoadType.LOAD_MORE.ordinal()] = 2;
        $SwitchMap$com$ss$android$buzz$discover$repository$BuzzDiscoverRepo$LoadType$ = new int[BuzzDiscoverRepo.LoadType.values().length];
        $SwitchMap$com$ss$android$buzz$discover$repository$BuzzDiscoverRepo$LoadType$[BuzzDiscoverRepo.LoadType.REFRESH.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$discover$repository$BuzzDiscoverRepo$LoadType$[BuzzDiscoverRepo.LoadType.LOAD_MORE.ordinal()] = 2;
    }
}
