// Stand-in for Play Core's com.google.android.play.core.listener.StateUpdatedListener (Play Core is not served).
package com.google.android.play.core.listener;

public interface StateUpdatedListener<StateT> {
  void onStateUpdate(StateT state);
}
