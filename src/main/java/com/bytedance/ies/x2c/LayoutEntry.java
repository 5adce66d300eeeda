/*
 * Pairs a layout resource id with the ViewCreator that builds that layout in code.
 */
package com.bytedance.ies.x2c;

public interface LayoutEntry {
    int getLayoutId();

    ViewCreator getViewCreator();
}
