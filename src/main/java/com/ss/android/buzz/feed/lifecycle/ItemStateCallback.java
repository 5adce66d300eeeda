/*
 * Receives shown, hidden, removed and PLAY or PAUSE action events for a list item, each tied to a
 * BuzzCoverEnv, and lets an observer be registered against that same environment.
 */
package com.ss.android.buzz.feed.lifecycle;

import com.ss.android.buzz.BuzzCoverEnv;

public interface ItemStateCallback {
    public void onItemShown(BuzzCoverEnv environment);
    public void onItemAction(BuzzCoverEnv environment, IRecycleViewItemStateObserver.Action action);
    public void registerObserver(BuzzCoverEnv environment, IRecycleViewItemStateObserver observer);
    public void onItemHidden(BuzzCoverEnv environment);
    public void onItemRemoved(BuzzCoverEnv environment);
}
