/*
 * Single-method callback that receives each action through onAction.
 */
package com.ss.android.buzz.feed.component.observer;

public interface Observer<Action> {
    void onAction(Action action);
}
