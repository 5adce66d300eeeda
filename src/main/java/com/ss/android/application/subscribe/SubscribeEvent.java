/*
 * EventBus message whose type stays -1 until set; SubscribeManagerBase posts type 1 after a
 * successful fetch.
 */
package com.ss.android.application.subscribe;

public final class SubscribeEvent {
  public int type = -1;
}
