/*
 * Callback for a position change, given the new position, the previous one and a boolean flag.
 */
package com.ss.android.buzz.immersive.focus2;

public interface ImmersivePositionListener {
    void onImmersivePositionChanged(int position, int previousPosition, boolean flag);
}
