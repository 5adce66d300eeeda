/*
 * Holds one immutable int value, which the constructor sets to 1.
 */
package com.ss.android.application.app.mine;

public class MineState {

    public final int value;

    public MineState(int initialValue) {
        this.value = 1;
    }
}
