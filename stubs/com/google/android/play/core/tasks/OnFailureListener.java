// Stand-in for Play Core's com.google.android.play.core.tasks.OnFailureListener (Play Core is not served).
package com.google.android.play.core.tasks;

public interface OnFailureListener {
  void onFailure(Exception e);
}
