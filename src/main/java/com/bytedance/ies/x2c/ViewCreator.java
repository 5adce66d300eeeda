/*
 * Builds a view tree in code, given an optional parent and whether to attach to it.
 */
package com.bytedance.ies.x2c;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface ViewCreator {
    <T extends ViewGroup> View create(Context context, T parent, boolean attachToParent) throws Exception;
}
