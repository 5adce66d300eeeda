/*
 * Immutable holder for a single boolean, fixed at construction.
 */
package com.ss.android.bean.flag;

/**
 * boolean 模型
 */
public final class BoolFlag {

    public final boolean value;

    public BoolFlag(boolean value) {
        this.value = value;
    }
}
