/*
 * Lists the three outcomes a check can report: REMOVE, FAILED and SUCCESS.
 */
package com.ss.android.helolayer;

public enum CheckResult {

    REMOVE,

    FAILED,

    SUCCESS
}
