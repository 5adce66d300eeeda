/*
 * Maps the recycler item observer's PLAY and PAUSE actions to the case numbers 1 and 2, looked up
 * by ordinal.
 */
package com.ss.android.buzz.feed.component.mediacover.view;

import com.ss.android.buzz.feed.lifecycle.IRecycleViewItemStateObserver;

public final class ObserverActionSwitchMap {

    public static final int[] $SwitchMap$com$ss$android$buzz$feed$lifecycle$IRecycleViewItemStateObserver$Action;

    static {
        // There is one slot per Action constant; any action other than PLAY or PAUSE keeps the
        // default value 0.
        $SwitchMap$com$ss$android$buzz$feed$lifecycle$IRecycleViewItemStateObserver$Action = new int[IRecycleViewItemStateObserver.Action.values().length];
        $SwitchMap$com$ss$android$buzz$feed$lifecycle$IRecycleViewItemStateObserver$Action[IRecycleViewItemStateObserver.Action.PLAY.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$feed$lifecycle$IRecycleViewItemStateObserver$Action[IRecycleViewItemStateObserver.Action.PAUSE.ordinal()] = 2;
    }
}
