/*
 * Holds a label, an enabled flag and a size as public fields.
 */
package com.ss.android.uilib.d;

public class UiParams {
    public String label;
    public boolean enabled;
    public int size;
}
