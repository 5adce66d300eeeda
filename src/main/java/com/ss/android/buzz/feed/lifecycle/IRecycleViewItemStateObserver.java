/*
 * Callbacks for a list item's attach, detach, resume, pause and destroy events, plus a PLAY or
 * PAUSE state change.
 */
package com.ss.android.buzz.feed.lifecycle;

public interface IRecycleViewItemStateObserver {
    public void onAttached();
    public void onDetached();
    public void onResume();
    public void onPause();
    public void onDestroy();

    public void onItemStateChanged(Action action);
    public enum Action {PLAY, PAUSE}
}
